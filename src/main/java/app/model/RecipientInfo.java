/*
 * Describes one recipient: a long id plus a nullable organization name, recipient name, avatar
 * string and post name. All five fields are mutable and set by the constructor exactly as given.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class RecipientInfo implements Serializable {
   /**
    * A plain String; no format is checked here.
    */
   @Nullable
   private String avatar;
   @Nullable
   private String organizeName;
   @Nullable
   private String postName;
   /**
    * A primitive long, so unlike the strings it cannot be null.
    */
   private long recipientId;
   @Nullable
   private String recipientName;

   /**
    * After the id come four Strings: organizeName, recipientName, avatar and postName. This order
    * differs from the field order, and swapping any two of them compiles without error.
    */
   public RecipientInfo(long recipientId, @Nullable String organizeName, @Nullable String recipientName, @Nullable String avatar, @Nullable String postName) {
      this.recipientId = recipientId;
      this.organizeName = organizeName;
      this.recipientName = recipientName;
      this.avatar = avatar;
      this.postName = postName;
   }

   @Nullable
   public final String getAvatar() {
      return this.avatar;
   }

   @Nullable
   public final String getOrganizeName() {
      return this.organizeName;
   }

   @Nullable
   public final String getPostName() {
      return this.postName;
   }

   public final long getRecipientId() {
      return this.recipientId;
   }

   @Nullable
   public final String getRecipientName() {
      return this.recipientName;
   }

   public final void setAvatar(@Nullable String avatar) {
      this.avatar = avatar;
   }

   public final void setOrganizeName(@Nullable String organizeName) {
      this.organizeName = organizeName;
   }

   public final void setPostName(@Nullable String postName) {
      this.postName = postName;
   }

   public final void setRecipientId(long recipientId) {
      this.recipientId = recipientId;
   }

   public final void setRecipientName(@Nullable String recipientName) {
      this.recipientName = recipientName;
   }
}
