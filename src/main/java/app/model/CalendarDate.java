/*
 * Pairs a Joda-Time LocalDate, which may be null, with a beMonthMode flag. Both are mutable and
 * set through the constructor or setters, and no logic here ties one to the other.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import java.io.Serializable;
import org.joda.time.LocalDate;

public final class CalendarDate implements Serializable {
   private boolean beMonthMode;
   /**
    * Null is allowed here; isBeMonthMode still returns its flag whether or not a date is set.
    */
   @Nullable
   private LocalDate localDate;

   public CalendarDate(@Nullable LocalDate localDate, boolean beMonthMode) {
      this.localDate = localDate;
      this.beMonthMode = beMonthMode;
   }

   public final boolean isBeMonthMode() {
      return this.beMonthMode;
   }

   @Nullable
   public final LocalDate getLocalDate() {
      return this.localDate;
   }

   public final void setBeMonthMode(boolean beMonthMode) {
      this.beMonthMode = beMonthMode;
   }

   public final void setLocalDate(@Nullable LocalDate localDate) {
      this.localDate = localDate;
   }
}
