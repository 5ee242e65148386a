/*
 * Empty marker interface that declares no methods of its own.
 */
package com.valvodex.spaintir.model;

public interface IDocDao {
}
