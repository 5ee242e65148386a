/*
 * Holds one deserialized server data result: an item Count, a More flag and the Data collection,
 * filled by DataResponseDeserializer.
 */
package com.valvodex.spaintir.net;

import java.util.Collection;

public class DataResponse<T> {
    private int Count;
    private boolean More;
    private Collection<T> Data;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    public boolean hasMore() {
        return More;
    }

    public void setMore(boolean more) {
        this.More = more;
    }

    public Collection<T> getData() {
        return Data;
    }

    public void setData(Collection<T> data) {
        this.Data = data;
    }
}
