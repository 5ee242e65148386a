package com.valvodex.spaintir.model;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;

/**
 * Wraps the default methods of a GreenDao object so we can implement generic methods to work with any IEntityDao
 * @param <T> entity type handled by the DAO
 */
public interface IEntityDao<T> {


    long insert(T entity);
    void update(T entity);
    void deleteByKey(Long key);
    T load (Long key);
    Type getType();
    T getNewItem();
    QueryBuilder<T> queryBuilder();

    /**
     * isFromServer lets a DAO treat rows from the server differently. HojaRutaDao and
     * NotificacionDao ignore it.
     */
    public long insert(T entity, boolean isFromServer);

    public void update(T entity, boolean isFromServer);

    /**
     * Returns null when the entity has no server id column.
     */
    public Property getServerIdProperty();

    public void mergeRemoteObject(Object src, Object dst);
}
