/*
 * Records one day of attendance as int flags plus a long time: signed, late sign-in, early
 * sign-out, missed sign-in or sign-out, rest and absenteeism. The checks compare these flags with
 * exactly 1 or 0 to derive the day's status. A flag holding some other value, such as 2, makes
 * isNormal false but never makes isAbnormal true.
 */
package app.model;

import java.io.Serializable;

/*
日常考勤
 */
public final class DailyAttendance implements Serializable {
   private int absenteeism;
   /**
    * No check reads rest, so a rest day with sign 1 and no other flags still reports isNormal as
    * true.
    */
   private int rest;//休息
   /**
    * sign must be exactly 1 for either isAbnormal or isNormal to return true.
    */
   private int sign;
   private int signInLate;
   private int signOutEarly;
   /**
    * A long with no unit fixed in this class.
    */
   private long time;
   private int unSignIn; //上班漏签
   private int unSignOut;//下班漏签

   public DailyAttendance(int sign, long time, int signInLate, int signOutEarly, int unSignIn, int unSignOut, int rest, int absenteeism) {
      this.sign = sign;
      this.time = time;
      this.signInLate = signInLate;
      this.signOutEarly = signOutEarly;
      this.unSignIn = unSignIn;
      this.unSignOut = unSignOut;
      this.rest = rest;
      this.absenteeism = absenteeism;
   }

   public final int getAbsenteeism() {
      return this.absenteeism;
   }

   public final int getRest() {
      return this.rest;
   }

   public final int getSign() {
      return this.sign;
   }

   public final int getSignInLate() {
      return this.signInLate;
   }

   public final int getSignOutEarly() {
      return this.signOutEarly;
   }

   public final long getTime() {
      return this.time;
   }

   public final int getUnSignIn() {
      return this.unSignIn;
   }

   public final int getUnSignOut() {
      return this.unSignOut;
   }

   // Absenteeism is not counted here; only late, early or missed signs of a signed day
   public final boolean isAbnormal() {
      // For example, sign 1 with unSignOut 1 gives true, while sign 0 with signInLate 1 gives
      // false, because an unsigned day is never abnormal.
      return this.sign == 1 && (this.signInLate == 1 || this.signOutEarly == 1 || this.unSignIn == 1 || this.unSignOut == 1);
   }

   public final boolean isAbsenteeism() {
      // Only the exact value 1 counts. This check ignores sign, so a day with sign 1, absenteeism
      // 1 and signInLate 1 is both absent and abnormal.
      return this.absenteeism == 1;
   }

   public final boolean isNormal() {
      // Getter calls and direct field reads return the same values here. Sign 1 with all five
      // flags at 0 gives true; any flag at 1 gives false. So isNormal and isAbnormal are never
      // both true, but both can be false.
      return this.sign == 1 && this.getAbsenteeism() == 0 && this.getSignInLate() == 0 && this.getSignOutEarly() == 0 && this.getUnSignIn() == 0 && this.getUnSignOut() == 0;
   }

   public final void setAbsenteeism(int absenteeism) {
      this.absenteeism = absenteeism;
   }

   public final void setRest(int rest) {
      this.rest = rest;
   }

   public final void setSign(int sign) {
      this.sign = sign;
   }

   public final void setSignInLate(int signInLate) {
      this.signInLate = signInLate;
   }

   public final void setSignOutEarly(int signOutEarly) {
      this.signOutEarly = signOutEarly;
   }

   public final void setTime(long time) {
      this.time = time;
   }

   public final void setUnSignIn(int unSignIn) {
      this.unSignIn = unSignIn;
   }

   public final void setUnSignOut(int unSignOut) {
      this.unSignOut = unSignOut;
   }
}
