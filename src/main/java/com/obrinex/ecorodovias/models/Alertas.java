/*
 * An empty model class with no fields or methods.
 */
package com.obrinex.ecorodovias.models;

public class Alertas {
}
