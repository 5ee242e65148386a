package com.valvodex.spaintir.model;

/**
 * Clase básica para cada entidad (table) que
 * soporta sincronización con el servidor.
 */
public class SyncDataEntity 
{
	private String TstampHex;
	
	/**
	 * It defaults to false, so a new entity is not marked deleted until set.
	 */
	private boolean Deleted;

	public SyncDataEntity(){}
	
	public boolean getDeleted() {
		return Deleted;
	}

	public void setDeleted(boolean deleted) {
		Deleted = deleted;
	}

	
	public String getTstampHex() {
		return TstampHex;
	}


	public void setTstampHex(String tstampHex) {
		TstampHex = tstampHex;
	}
}
