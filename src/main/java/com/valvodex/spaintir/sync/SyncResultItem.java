/*
 * Records the sync outcome of one entity: its name and id, the operation applied, a result code,
 * optional exception text, and the outgoing message id that SyncResult uses to find it. Operation
 * and result start at -1 until set, and the two name getters turn the stored codes into labels.
 */
package com.valvodex.spaintir.sync;

public class SyncResultItem {
    private String entityName;
    private Long entityId;
    private int operation = -1;
    /**
     * At -1, getResultName yields UNKNOWN because it matches neither SyncResultCode value.
     */
    private int result = -1;
    private String ex;
    private Long idMessageOut;

    public SyncResultItem(int operation, String entityName, Long entityId, Long idMessageOut) {
        this.operation = operation;
        // A null entity name is stored as "", though setEntityName later stores whatever it is
        // given, null included.
        this.entityName = entityName == null ? "" : entityName;
        this.idMessageOut = idMessageOut;
        this.entityId = entityId;
    }

    /**
     * Leaves operation at -1 and idMessageOut null, and no setter exists for the id, so such an
     * item can never be found by outgoing message id.
     */
    public SyncResultItem(String entityName, Long entityId) {
        this.entityName = entityName == null ? "" : entityName;
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setResult(int result, String exception) {
        this.result = result;
        setEx(exception);
    }

    public String getOperationName() {
        if (operation == SyncOperation.CREATE)
            return "CREATE";
        else if (operation == SyncOperation.MODIFY)
            return "MODIFY";
        else if (operation == SyncOperation.DELETE)
            return "DELETE";
        else if (operation == SyncOperation.STATUS)
            return "STATUS";
        else if (operation == SyncOperation.SENT)
            return "SENT";
        else
            return "UNKNOWN";
    }

    public String getResultName() {
        if (result == SyncResultCode.OK)
            return "OK";
        else if (result == SyncResultCode.ERROR)
            return "ERROR";
        else
            return "UNKNOWN";
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public Long getIdMessageOut() {
        return idMessageOut;
    }
}
