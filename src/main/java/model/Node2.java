/*
 * Declares an empty generic interface with one type parameter and no methods.
 */
package model;

public interface Node2 <N>{}
