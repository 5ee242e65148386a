/*
 * Minimal entity contract covering a class name, a Long key that can be read and set, and any
 * property's value rendered as text.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;

public interface IDocument {
    public String getSimpleClassName();

    public Long getId();

    public void setId(Long Id);

    public String getValueOf(Property property);
}
