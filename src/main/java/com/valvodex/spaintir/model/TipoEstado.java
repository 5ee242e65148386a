/*
 * Holds one status type row: code, name, description, color, five boolean flags, a sort order and
 * an int enum id, plus a lazily loaded list of TipoEstadoRazon children. Values arrive through the
 * full constructor, which TipoEstadoDao.readEntity calls in column order, or through the setters.
 * TipoEstadoDao.attachEntity passes its DaoSession to __setDaoSession. Until a non-null session is
 * attached, getRazones, delete, update and refresh throw DaoException. getValueOf returns a
 * field's value as text, picked by the name of a greenDAO Property.
 */
package com.valvodex.spaintir.model;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

import java.util.List;

public class TipoEstado extends SyncDataEntity implements IBaseEntity {

    /**
     * Nullable key. It stays null until an insert stores the SQLite row id through
     * TipoEstadoDao.updateKeyAfterInsert.
     */
    private Long Id;

    /**
     * Codigo, Nombre, Descripcion and Color map to NOT NULL text columns, and bindValues binds
     * them with bindString, so they must be non-null before an insert or update.
     */
    private String Codigo;

    private String Nombre;

    private String Descripcion;

    private String Color;

    /**
     * Each boolean flag is stored as an INTEGER 1 or 0 and read back as true for any non-zero
     * value.
     */
    private boolean Entregas;

    private boolean Recogidas;

    private boolean Cerrado;

    private int Orden;

    private boolean RazonRequerida;

    private boolean Transportista;

    private int EnumId;

    /**
     * Cached children. Null means not loaded yet, so getRazones queries on its next call.
     */
    private List<TipoEstadoRazon> Razones;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient TipoEstadoDao myDao;

    public TipoEstado() {
    }

    public TipoEstado(Long Id){
        this.Id = Id;
    }

    /**
     * The parameter order matches the column order 0 to 11 that TipoEstadoDao.readEntity reads.
     */
    public TipoEstado(Long Id, String Codigo, String Nombre, String Descripcion,
            String Color, boolean Entregas, boolean Recogidas, boolean Cerrado, int Orden,
            boolean RazonRequerida, boolean Transportista, int EnumId) {
        this.Id = Id;
        this.Codigo = Codigo;
        this.Nombre = Nombre;
        this.Descripcion = Descripcion;
        this.Color = Color;
        this.Entregas = Entregas;
        this.Recogidas = Recogidas;
        this.Cerrado = Cerrado;
        this.Orden = Orden;
        this.RazonRequerida = RazonRequerida;
        this.Transportista = Transportista;
        this.EnumId = EnumId;
    }

    /** Attaches the entity to a session so relations and active operations work. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes the active operations below throw.
        myDao = daoSession != null ? daoSession.getTipoEstadoDao() : null;
    }

    @Override
    public String getSimpleClassName() {
        return TipoEstado.class.getSimpleName();
    }

    @Override
    public String getValueOf(Property property){

        if (property==null)
            return "null property";

        if (property.name.equals("Id")){
            return this.Id!=null ? this.Id.toString() : "null";
        }

        if (property.name.equals("Codigo")){
            return this.Codigo!=null ? this.Codigo.toString() : "null";
        }

        if (property.name.equals("Nombre")){
            return this.Nombre!=null ? this.Nombre.toString() : "null";
        }

        if (property.name.equals("Descripcion")){
            return this.Descripcion!=null ? this.Descripcion.toString() : "null";
        }

        if (property.name.equals("Color")){
            return this.Color!=null ? this.Color.toString() : "null";
        }

        if (property.name.equals("Entregas")){
            return String.valueOf(this.Entregas);
        }

        if (property.name.equals("Recogidas")){
            return String.valueOf(this.Recogidas);
        }

        if (property.name.equals("Cerrado")){
            return String.valueOf(this.Cerrado);
        }

        if (property.name.equals("Orden")){
            return String.valueOf(this.Orden);
        }

        if (property.name.equals("RazonRequerida")){
            return String.valueOf(this.RazonRequerida);
        }

        if (property.name.equals("Transportista")){
            return String.valueOf(this.Transportista);
        }

        if (property.name.equals("EnumId")){
            return String.valueOf(this.EnumId);
        }

        return "unknown propery";
    }

    @Override
    public Long getId() {
        return this.Id;
    }

    @Override
    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getCodigo() {
        return this.Codigo;
    }

    public void setCodigo(String Codigo) {
        this.Codigo = Codigo;
    }

    public String getNombre() {
        return this.Nombre;
    }

    public void setNombre(String Nombre) {
        this.Nombre = Nombre;
    }

    public String getDescripcion() {
        return this.Descripcion;
    }

    public void setDescripcion(String Descripcion) {
        this.Descripcion = Descripcion;
    }

    public String getColor() {
        return this.Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    public boolean getEntregas() {
        return this.Entregas;
    }

    public void setEntregas(boolean Entregas) {
        this.Entregas = Entregas;
    }

    public boolean getRecogidas() {
        return this.Recogidas;
    }

    public void setRecogidas(boolean Recogidas) {
        this.Recogidas = Recogidas;
    }

    public boolean getCerrado() {
        return this.Cerrado;
    }

    public void setCerrado(boolean Cerrado) {
        this.Cerrado = Cerrado;
    }

    public int getOrden() {
        return this.Orden;
    }

    public void setOrden(int Orden) {
        this.Orden = Orden;
    }

    public boolean getRazonRequerida() {
        return this.RazonRequerida;
    }

    public void setRazonRequerida(boolean RazonRequerida) {
        this.RazonRequerida = RazonRequerida;
    }

    public boolean getTransportista() {
        return this.Transportista;
    }

    public void setTransportista(boolean Transportista) {
        this.Transportista = Transportista;
    }

    public int getEnumId() {
        return this.EnumId;
    }

    public void setEnumId(int EnumId) {
        this.EnumId = EnumId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TipoEstadoRazon> getRazones() {
        // Double-checked load. The query runs outside the lock, and only the first caller to reach
        // the synchronized block stores its list. A concurrent caller's result is dropped, and
        // that caller still returns the stored list.
        if (Razones == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TipoEstadoRazonDao targetDao = daoSession.getTipoEstadoRazonDao();
            // The query uses this entity's Id as the parent key.
            List<TipoEstadoRazon> RazonesNew = targetDao._queryTipoEstado_Razones(Id);
            synchronized (this) {
                if (Razones == null) {
                    Razones = RazonesNew;
                }
            }
        }
        return Razones;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRazones() {
        // Synchronized so that a reset cannot interleave with the store in getRazones.
        Razones = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Each active operation needs the DAO set by __setDaoSession and throws DaoException if it
        // is absent.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
