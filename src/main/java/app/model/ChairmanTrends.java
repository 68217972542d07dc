/*
 * Carries one trends item: a long id, a title, content, a publish time, an int fresh marker and an
 * h5JumpUrl string. All fields are mutable and stored as given. Every field except the id and
 * fresh may be null.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;

public final class ChairmanTrends implements Serializable {
   @Nullable
   private String content;
   /**
    * This is a plain int, so it has no null state; its values are not interpreted in this class.
    */
   private int fresh;
   @Nullable
   private String h5JumpUrl;
   /**
    * Boxed Long, so a missing publish time stays null rather than 0. Unboxing it into a long
    * without a null check throws NullPointerException.
    */
   @Nullable
   private Long publishTime;
   @Nullable
   private String title;
   /**
    * A primitive long, so the id is never null; it holds whatever number the caller passes.
    */
   private long trendsOfChairmanId;

   /**
    * The parameters come in a different order from the fields: the id comes first, and title
    * follows publishTime.
    */
   public ChairmanTrends(long trendsOfChairmanId, @Nullable String content, @Nullable Long publishTime, @Nullable String title, int fresh, @Nullable String h5JumpUrl) {
      this.trendsOfChairmanId = trendsOfChairmanId;
      this.content = content;
      this.publishTime = publishTime;
      this.title = title;
      this.fresh = fresh;
      this.h5JumpUrl = h5JumpUrl;
   }

   @Nullable
   public final String getContent() {
      return this.content;
   }

   public final int getFresh() {
      return this.fresh;
   }

   @Nullable
   public final String getH5JumpUrl() {
      return this.h5JumpUrl;
   }

   @Nullable
   public final Long getPublishTime() {
      return this.publishTime;
   }

   @Nullable
   public final String getTitle() {
      return this.title;
   }

   public final long getTrendsOfChairmanId() {
      return this.trendsOfChairmanId;
   }

   public final void setContent(@Nullable String content) {
      this.content = content;
   }

   public final void setFresh(int fresh) {
      this.fresh = fresh;
   }

   public final void setH5JumpUrl(@Nullable String h5JumpUrl) {
      this.h5JumpUrl = h5JumpUrl;
   }

   public final void setPublishTime(@Nullable Long publishTime) {
      this.publishTime = publishTime;
   }

   public final void setTitle(@Nullable String title) {
      this.title = title;
   }

   public final void setTrendsOfChairmanId(long trendsOfChairmanId) {
      this.trendsOfChairmanId = trendsOfChairmanId;
   }
}
