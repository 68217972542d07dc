package app.model;

import annotations.Nullable2;
import java.io.Serializable;

/**
 * Pairs text with a recipientId. The content may be null; the id is primitive, so an unset id
 * reads as 0.
 */
public final class RecipientContent implements Serializable {
   @Nullable2
   private String content;
   private long recipientId;

   public RecipientContent(long recipientId, @Nullable2 String content) {
      this.recipientId = recipientId;
      this.content = content;
   }

   @Nullable2
   public final String getContent() {
      return this.content;
   }

   public final long getRecipientId() {
      return this.recipientId;
   }

   public final void setContent(@Nullable2 String content) {
      this.content = content;
   }

   public final void setRecipientId(long recipientId) {
      this.recipientId = recipientId;
   }
}
