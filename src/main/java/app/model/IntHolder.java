/*
 * Wraps one mutable int in a Serializable object; the value can never be null.
 */
package app.model;

import java.io.Serializable;

public final class IntHolder implements Serializable {
   private int value;

   public IntHolder(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }

   public final void setValue(int value) {
      this.value = value;
   }
}
