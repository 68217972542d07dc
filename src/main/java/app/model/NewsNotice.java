package app.model;

import annotations.Nullable2;
import java.io.Serializable;

/**
 * Every field is nullable, including the id, so a notice built from partial data is allowed.
 */
public final class NewsNotice implements Serializable {
   @Nullable2
   private String content;
   @Nullable2
   private String h5JumpUrl;
   /**
    * The id is final and has no setter, so it is fixed at construction.
    */
   @Nullable2
   private final Long newsNoticeId;
   @Nullable2
   private Integer now;
   @Nullable2
   private String organizeName;
   @Nullable2
   private Long publishTime;
   @Nullable2
   private String title;
   /**
    * top and type are exposed only as raw Integers. Unlike now, no boolean helper reads them.
    */
   @Nullable2
   private Integer top;
   @Nullable2
   private Integer type;

   public NewsNotice(@Nullable2 Long newsNoticeId, @Nullable2 String title, @Nullable2 Long publishTime, @Nullable2 String content, @Nullable2 String organizeName, @Nullable2 Integer type, @Nullable2 Integer now, @Nullable2 Integer top, @Nullable2 String h5JumpUrl) {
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
    * True only when now holds exactly 1. Null, 0 or any other value all read as false.
    */
   public final boolean isNow() {
      Integer now = this.now;
      // The null check must come first, because comparing a null Integer with an int literal
      // unboxes it and throws NullPointerException.
      return now != null && now == 1;
   }

   @Nullable2
   public final String getContent() {
      return this.content;
   }

   @Nullable2
   public final String getH5JumpUrl() {
      return this.h5JumpUrl;
   }

   @Nullable2
   public final Long getNewsNoticeId() {
      return this.newsNoticeId;
   }

   @Nullable2
   public final Integer getNow() {
      return this.now;
   }

   @Nullable2
   public final String getOrganizeName() {
      return this.organizeName;
   }

   @Nullable2
   public final Long getPublishTime() {
      return this.publishTime;
   }

   @Nullable2
   public final String getTitle() {
      return this.title;
   }

   @Nullable2
   public final Integer getTop() {
      return this.top;
   }

   @Nullable2
   public final Integer getType() {
      return this.type;
   }

   public final void setContent(@Nullable2 String content) {
      this.content = content;
   }

   public final void setH5JumpUrl(@Nullable2 String h5JumpUrl) {
      this.h5JumpUrl = h5JumpUrl;
   }

   public final void setNow(@Nullable2 Integer now) {
      this.now = now;
   }

   public final void setOrganizeName(@Nullable2 String organizeName) {
      this.organizeName = organizeName;
   }

   public final void setPublishTime(@Nullable2 Long publishTime) {
      this.publishTime = publishTime;
   }

   public final void setTitle(@Nullable2 String title) {
      this.title = title;
   }

   public final void setTop(@Nullable2 Integer top) {
      this.top = top;
   }

   public final void setType(@Nullable2 Integer type) {
      this.type = type;
   }
}
