/*
 * Pairs a success flag with an optional message, both mutable. Nothing ties the two together, so a
 * failure may carry a null message and a success may carry text.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class MessageResult implements Serializable {
   @Nullable
   private String message;
   private boolean success;

   public MessageResult(boolean success, @Nullable String message) {
      this.success = success;
      this.message = message;
   }

   @Nullable
   public final String getMessage() {
      return this.message;
   }

   public final boolean isSuccess() {
      return this.success;
   }

   public final void setMessage(@Nullable String message) {
      this.message = message;
   }

   public final void setSuccess(boolean success) {
      this.success = success;
   }
}
