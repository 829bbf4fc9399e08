/*
 * Single-method contract. The implementations shown use validate to throw an unchecked exception
 * when their state is incomplete.
 */
package com.renvivel.perfectlib.makeupcam.camera;

public interface Validatable {
  void validate();
}
