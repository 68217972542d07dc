package app.model;

import annotations.Nullable2;
import java.io.Serializable;

/**
 * success and message are independent. A result may carry a null message whether or not it
 * succeeded, and nothing here requires one.
 */
public final class MessageResult implements Serializable {
   @Nullable2
   private String message;
   private boolean success;

   public MessageResult(boolean success, @Nullable2 String message) {
      this.success = success;
      this.message = message;
   }

   @Nullable2
   public final String getMessage() {
      return this.message;
   }

   public final boolean isSuccess() {
      return this.success;
   }

   public final void setMessage(@Nullable2 String message) {
      this.message = message;
   }

   public final void setSuccess(boolean success) {
      this.success = success;
   }
}
