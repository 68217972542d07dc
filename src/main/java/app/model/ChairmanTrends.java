package app.model;

import annotations.Nullable2;
import java.io.Serializable;

/**
 * trendsOfChairmanId is primitive and always present, while publishTime is a nullable Long, so
 * unboxing it into a long throws NullPointerException when it is null.
 */
public final class ChairmanTrends implements Serializable {
   @Nullable2
   private String content;
   /**
    * fresh is a plain int, and nothing here limits its range.
    */
   private int fresh;
   @Nullable2
   private String h5JumpUrl;
   @Nullable2
   private Long publishTime;
   @Nullable2
   private String title;
   private long trendsOfChairmanId;

   /**
    * Parameter order differs from field order: publishTime comes before title, and h5JumpUrl is
    * last.
    */
   public ChairmanTrends(long trendsOfChairmanId, @Nullable2 String content, @Nullable2 Long publishTime, @Nullable2 String title, int fresh, @Nullable2 String h5JumpUrl) {
      this.trendsOfChairmanId = trendsOfChairmanId;
      this.content = content;
      this.publishTime = publishTime;
      this.title = title;
      this.fresh = fresh;
      this.h5JumpUrl = h5JumpUrl;
   }

   @Nullable2
   public final String getContent() {
      return this.content;
   }

   public final int getFresh() {
      return this.fresh;
   }

   @Nullable2
   public final String getH5JumpUrl() {
      return this.h5JumpUrl;
   }

   @Nullable2
   public final Long getPublishTime() {
      return this.publishTime;
   }

   @Nullable2
   public final String getTitle() {
      return this.title;
   }

   public final long getTrendsOfChairmanId() {
      return this.trendsOfChairmanId;
   }

   public final void setContent(@Nullable2 String content) {
      this.content = content;
   }

   public final void setFresh(int fresh) {
      this.fresh = fresh;
   }

   public final void setH5JumpUrl(@Nullable2 String h5JumpUrl) {
      this.h5JumpUrl = h5JumpUrl;
   }

   public final void setPublishTime(@Nullable2 Long publishTime) {
      this.publishTime = publishTime;
   }

   public final void setTitle(@Nullable2 String title) {
      this.title = title;
   }

   public final void setTrendsOfChairmanId(long trendsOfChairmanId) {
      this.trendsOfChairmanId = trendsOfChairmanId;
   }
}
