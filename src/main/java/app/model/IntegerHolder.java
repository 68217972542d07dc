package app.model;

import annotations.Nullable2;
import java.io.Serializable;

/**
 * Mutable box whose Integer may be null, so unboxing the result of getValue then throws.
 */
public final class IntegerHolder implements Serializable {
   @Nullable2
   private Integer value;

   public IntegerHolder(@Nullable2 Integer value) {
      this.value = value;
   }

   @Nullable2
   public final Integer getValue() {
      return this.value;
   }

   public final void setValue(@Nullable2 Integer value) {
      this.value = value;
   }
}
