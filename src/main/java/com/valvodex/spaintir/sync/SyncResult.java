/*
 * Collects the outcome of one sync run: processed items, free-text messages, and a validity flag
 * that drops to false on the first reported error and never rises again. AddSyncResultItem returns
 * the new item so callers can set its result afterwards, and getItemByIdMessageOut finds it later
 * by outgoing message id.
 */
package com.valvodex.spaintir.sync;

import android.annotation.SuppressLint;

import com.valvodex.spaintir.engine.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncResult {

    public SyncResult() {
        processedItems = new ArrayList<SyncResultItem>();
    }

    /**
     * Every call appends the text, but only the first call with error true records it as
     * fatalError and clears isValid, so later errors never replace it.
     */
    public void AddError(String messageText, boolean error, String sender) {
        if(msgs == null)
            msgs = new ArrayList<>();
        msgs.add(messageText);

        // Marcamos isValid como false siempre que se produzca un
        // valor true en error y no (!) exista ninguna
        // fatalError activo para asegurarnos de que es la primera vez que *falla*
        if(isValid && error) {
            fatalError = messageText;
            isValid = !error;
            CustomLog.getInstance().logEvent("SYNCRESULT", "Fatal Error Sync Result from " + sender + ": " + messageText);
        }
    }

    public List<SyncResultItem> getItems() {
        return processedItems;
    }

    public SyncResultItem AddSyncResultItem(String entityName, Long entityId) {
        SyncResultItem item = new SyncResultItem(entityName, entityId );

        processedItems.add(item);
        return item;
    }

    public SyncResultItem AddSyncResultItem(int operation, String entityName, Long entityId, Long idMessageOut ) {
        SyncResultItem item = new SyncResultItem(operation, entityName, entityId, idMessageOut );

        processedItems.add(item);
        return item;
    }

    /**
     * Returns the first item with an equal outgoing id; a null argument, or items from the
     * two-argument overload, which keep a null id, never match.
     */
    public SyncResultItem getItemByIdMessageOut(Long idMessageOut) {
        if(idMessageOut != null) {
            Iterator<SyncResultItem> iterator = processedItems.iterator();
            while (iterator.hasNext()) {
                SyncResultItem item = iterator.next();
                if(item.getIdMessageOut() != null && item.getIdMessageOut().equals(idMessageOut))
                    return item;
            }
        }
        return null;
    }

    /**
     * Before any error this returns the initial " - " placeholder; the fallback text shows only if
     * a null message became the fatal error.
     */
    public String getFatalError() {
        return fatalError == null ? "Unespected Error" : fatalError;
    }

    public void AddInfo(String string) {
        if(msgs == null)
            msgs = new ArrayList<>();
        msgs.add(string);
    }

    public List<String> getMessages() { return msgs; }

    public boolean isValid() { return isValid; }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        if(isValid)
            return String.format("SyncResult Processed: %d", processedItems.size());
        else
            return "SyncResult Invalid: " + fatalError;
    }

    private boolean isValid = true;
    private String fatalError = " - ";
    private boolean unauthorized = false;
    /**
     * Null until the first AddError or AddInfo, so getMessages can return null.
     */
    private List<String> msgs = null;
    private List<SyncResultItem> processedItems;
    public boolean isUnauthorized() {
        return unauthorized;
    }

    public void setUnauthorized(boolean unauthorized) {
        this.unauthorized = unauthorized;
    }
}
