/*
 * Holds one attendance summary: counts of late, early-leave, missed-sign, absent and field-work
 * days, an average work length, and the per-day records behind them. Nothing is derived here. Each
 * getter returns what the constructor or the matching setter stored. No count is checked against
 * the daily list or kept in step with it.
 */
package app.model;

import java.io.Serializable;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/*
考勤摘要
 */
public final class AttendanceSummary implements Serializable {
   private int absenteeismDays;
   /**
    * This is a float, so fractional averages are kept; the unit is not fixed by this class.
    */
   private float averageWorkLength;
   /**
    * May be null. The list is stored by reference, so later changes the caller makes to it show
    * through here.
    */
   @Nullable
   private List<DailyAttendance> dailyAttendances;
   private int earlyDays;
   private int fieldWorkDays;
   private int laterDays;
   private int noSignDays; //漏签天数

   /**
    * The argument order differs from the field order, with the average first and the daily list
    * last. Five of the parameters are int, so swapping two of them still compiles.
    */
   public AttendanceSummary(float averageWorkLength, int laterDays, int earlyDays, int noSignDays, int absenteeismDays, int fieldWorkDays, @Nullable List<DailyAttendance> dailyAttendances) {
      this.averageWorkLength = averageWorkLength;
      this.laterDays = laterDays;
      this.earlyDays = earlyDays;
      this.noSignDays = noSignDays;
      this.absenteeismDays = absenteeismDays;
      this.fieldWorkDays = fieldWorkDays;
      this.dailyAttendances = dailyAttendances;
   }

   public final int getAbsenteeismDays() {
      return this.absenteeismDays;
   }

   public final float getAverageWorkLength() {
      return this.averageWorkLength;
   }

   @Nullable
   public final List<DailyAttendance> getDailyAttendances() {
      return this.dailyAttendances;
   }

   public final int getEarlyDays() {
      return this.earlyDays;
   }

   public final int getFieldWorkDays() {
      return this.fieldWorkDays;
   }

   public final int getLaterDays() {
      return this.laterDays;
   }

   public final int getNoSignDays() {
      return this.noSignDays;
   }

   public final void setAbsenteeismDays(int absenteeismDays) {
      this.absenteeismDays = absenteeismDays;
   }

   public final void setAverageWorkLength(float averageWorkLength) {
      this.averageWorkLength = averageWorkLength;
   }

   public final void setDailyAttendances(@Nullable List<DailyAttendance> dailyAttendances) {
      this.dailyAttendances = dailyAttendances;
   }

   public final void setEarlyDays(int earlyDays) {
      this.earlyDays = earlyDays;
   }

   public final void setFieldWorkDays(int fieldWorkDays) {
      this.fieldWorkDays = fieldWorkDays;
   }

   public final void setLaterDays(int laterDays) {
      this.laterDays = laterDays;
   }

   public final void setNoSignDays(int noSignDays) {
      this.noSignDays = noSignDays;
   }
}
