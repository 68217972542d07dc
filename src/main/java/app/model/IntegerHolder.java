/*
 * Wraps one mutable boxed Integer that may be null, so readers must check for null before unboxing
 * getValue().
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class IntegerHolder implements Serializable {
   @Nullable
   private Integer value;

   public IntegerHolder(@Nullable Integer value) {
      this.value = value;
   }

   @Nullable
   public final Integer getValue() {
      return this.value;
   }

   public final void setValue(@Nullable Integer value) {
      this.value = value;
   }
}
