/*
 * Carries one news or notice item: an id, title, content, publish time, organization name, type,
 * now and top markers, and an h5JumpUrl. Every field may be null. newsNoticeId is final and is the
 * only field without a setter. isNow turns the nullable now marker into a boolean.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class NewsNotice implements Serializable {
   @Nullable
   private String content;
   @Nullable
   private String h5JumpUrl;
   /**
    * Final and set only by the constructor, so an item's id cannot change, though it may be null.
    */
   @Nullable
   private final Long newsNoticeId;
   @Nullable
   private Integer now;
   @Nullable
   private String organizeName;
   /**
    * Boxed Long, so a missing time stays null rather than 0.
    */
   @Nullable
   private Long publishTime;
   @Nullable
   private String title;
   /**
    * Boxed like now and type, but no boolean helper reads it. Compare getTop() with an int only
    * after a null check, or unboxing throws NullPointerException.
    */
   @Nullable
   private Integer top;
   @Nullable
   private Integer type;

   /**
    * The three Integer parameters type, now and top sit next to each other, so swapping them still
    * compiles.
    */
   public NewsNotice(@Nullable Long newsNoticeId, @Nullable String title, @Nullable Long publishTime, @Nullable String content, @Nullable String organizeName, @Nullable Integer type, @Nullable Integer now, @Nullable Integer top, @Nullable String h5JumpUrl) {
      this.newsNoticeId = newsNoticeId;
      this.title = title;
      this.publishTime = publishTime;
      this.content = content;
      this.organizeName = organizeName;
      this.type = type;
      this.now = now;
      this.top = top;
      this.h5JumpUrl = h5JumpUrl;
   }

   /**
    * Copies the field into a local and unboxes it only after the null check. Null, 0 or any value
    * other than 1 gives false: now = 1 gives true, and now = 2 gives false.
    */
   public final boolean isNow() {
      Integer now = this.now;
      return now != null && now == 1;
   }

   @Nullable
   public final String getContent() {
      return this.content;
   }

   @Nullable
   public final String getH5JumpUrl() {
      return this.h5JumpUrl;
   }

   @Nullable
   public final Long getNewsNoticeId() {
      return this.newsNoticeId;
   }

   @Nullable
   public final Integer getNow() {
      return this.now;
   }

   @Nullable
   public final String getOrganizeName() {
      return this.organizeName;
   }

   @Nullable
   public final Long getPublishTime() {
      return this.publishTime;
   }

   @Nullable
   public final String getTitle() {
      return this.title;
   }

   @Nullable
   public final Integer getTop() {
      return this.top;
   }

   @Nullable
   public final Integer getType() {
      return this.type;
   }

   public final void setContent(@Nullable String content) {
      this.content = content;
   }

   public final void setH5JumpUrl(@Nullable String h5JumpUrl) {
      this.h5JumpUrl = h5JumpUrl;
   }

   public final void setNow(@Nullable Integer now) {
      this.now = now;
   }

   public final void setOrganizeName(@Nullable String organizeName) {
      this.organizeName = organizeName;
   }

   public final void setPublishTime(@Nullable Long publishTime) {
      this.publishTime = publishTime;
   }

   public final void setTitle(@Nullable String title) {
      this.title = title;
   }

   public final void setTop(@Nullable Integer top) {
      this.top = top;
   }

   public final void setType(@Nullable Integer type) {
      this.type = type;
   }
}
