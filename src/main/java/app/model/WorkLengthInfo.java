package app.model;

import annotations.Nullable2;
import java.io.Serializable;
import java.util.List;

/**
 * workLength is a plain int that nothing here derives from list. The list may be null and is
 * stored without copying.
 */
public final class WorkLengthInfo implements Serializable {
   @Nullable2
   private List<AttendanceRecord> list;
   private int workLength;

   public WorkLengthInfo(int workLength, @Nullable2 List<AttendanceRecord> list) {
      this.workLength = workLength;
      this.list = list;
   }

   @Nullable2
   public final List<AttendanceRecord> getList() {
      return this.list;
   }

   public final int getWorkLength() {
      return this.workLength;
   }

   public final void setList(@Nullable2 List<AttendanceRecord> list) {
      this.list = list;
   }

   public final void setWorkLength(int workLength) {
      this.workLength = workLength;
   }
}
