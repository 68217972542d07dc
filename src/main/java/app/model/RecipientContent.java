/*
 * Pairs a recipient id with a nullable content string; both are mutable.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class RecipientContent implements Serializable {
   @Nullable
   private String content;
   /**
    * A primitive long, so the id is never null; it holds whatever number the caller passes, such
    * as 0.
    */
   private long recipientId;

   public RecipientContent(long recipientId, @Nullable String content) {
      this.recipientId = recipientId;
      this.content = content;
   }

   @Nullable
   public final String getContent() {
      return this.content;
   }

   public final long getRecipientId() {
      return this.recipientId;
   }

   public final void setContent(@Nullable String content) {
      this.content = content;
   }

   public final void setRecipientId(long recipientId) {
      this.recipientId = recipientId;
   }
}
