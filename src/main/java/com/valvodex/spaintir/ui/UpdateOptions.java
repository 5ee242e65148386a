/*
 * Records which data kinds a sync touched by matching each result's entity name against model
 * class simple names. Flags only ever turn on, through CheckItem or updateAll, and the getters
 * report them. Starting over therefore takes a fresh instance.
 */
package com.valvodex.spaintir.ui;

import com.valvodex.spaintir.model.Entrega;
import com.valvodex.spaintir.model.EntregaEstado;
import com.valvodex.spaintir.model.Notificacion;
import com.valvodex.spaintir.model.Recogida;
import com.valvodex.spaintir.model.RecogidaEstado;
import com.valvodex.spaintir.sync.SyncResultItem;

public class UpdateOptions {

    private boolean entrega;
    private boolean recogida;
    private boolean notificacion;

    public UpdateOptions() {

    }

    /**
     * A status entity counts as a change to its parent kind, so EntregaEstado sets the entrega
     * flag and RecogidaEstado sets the recogida flag.
     */
    public void CheckItem(SyncResultItem sri) {
        if (sri.getEntityName().equals(Entrega.class.getSimpleName()) || sri.getEntityName().equals(EntregaEstado.class.getSimpleName())) {
            entrega = true;
        }

        if (sri.getEntityName().equals(Recogida.class.getSimpleName()) || sri.getEntityName().equals(RecogidaEstado.class.getSimpleName())) {
            recogida = true;
        }

        if (sri.getEntityName().equals(Notificacion.class.getSimpleName())) {
            notificacion = true;
        }
    }

    public void updateAll(){
        entrega = true;
        recogida = true;
        notificacion = true;
    }

    public boolean updateEntrega(){
        return entrega;
    }

    public boolean updateRecogida(){
        return recogida;
    }

    public boolean updateNotificacion(){
        return notificacion;
    }

}
