package app.model;

import annotations.Nullable2;
import java.io.Serializable;

/**
 * Holds one recipient's display data. recipientId is a primitive, so an unset id reads as 0 rather
 * than null, while every text field may be null.
 */
public final class RecipientInfo implements Serializable {
   @Nullable2
   private String avatar;
   @Nullable2
   private String organizeName;
   @Nullable2
   private String postName;
   private long recipientId;
   @Nullable2
   private String recipientName;

   /**
    * Arguments come as organizeName before recipientName, and avatar before postName, unlike the
    * field order, so positional callers must follow this signature.
    */
   public RecipientInfo(long recipientId, @Nullable2 String organizeName, @Nullable2 String recipientName, @Nullable2 String avatar, @Nullable2 String postName) {
      this.recipientId = recipientId;
      this.organizeName = organizeName;
      this.recipientName = recipientName;
      this.avatar = avatar;
      this.postName = postName;
   }

   @Nullable2
   public final String getAvatar() {
      return this.avatar;
   }

   @Nullable2
   public final String getOrganizeName() {
      return this.organizeName;
   }

   @Nullable2
   public final String getPostName() {
      return this.postName;
   }

   public final long getRecipientId() {
      return this.recipientId;
   }

   @Nullable2
   public final String getRecipientName() {
      return this.recipientName;
   }

   public final void setAvatar(@Nullable2 String avatar) {
      this.avatar = avatar;
   }

   public final void setOrganizeName(@Nullable2 String organizeName) {
      this.organizeName = organizeName;
   }

   public final void setPostName(@Nullable2 String postName) {
      this.postName = postName;
   }

   public final void setRecipientId(long recipientId) {
      this.recipientId = recipientId;
   }

   public final void setRecipientName(@Nullable2 String recipientName) {
      this.recipientName = recipientName;
   }
}
