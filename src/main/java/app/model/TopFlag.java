/*
 * Wraps one mutable boolean, beTop. The class carries Kotlin's Deprecated annotation with an empty
 * message.
 */
package app.model;

import java.io.Serializable;

@kotlin.Deprecated(
   message = ""
)
public final class TopFlag implements Serializable {
   private boolean beTop;

   public TopFlag(boolean beTop) {
      this.beTop = beTop;
   }

   public final boolean isBeTop() {
      return this.beTop;
   }

   public final void setBeTop(boolean beTop) {
      this.beTop = beTop;
   }
}
