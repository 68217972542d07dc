package app.model;

import annotations.Nullable2;
import java.io.Serializable;
import java.util.List;

public final class WorkSchedule implements Serializable {
   @Nullable2
   private List<ScheduleRecord> scheduleList;
   @Nullable2
   private List<TodoItem> workList;

   /**
    * Takes workList before scheduleList. Both lists are stored as passed, not copied, and either
    * may be null, so callers must check before iterating.
    */
   public WorkSchedule(@Nullable2 List<TodoItem> workList, @Nullable2 List<ScheduleRecord> scheduleList) {
      this.workList = workList;
      this.scheduleList = scheduleList;
   }

   @Nullable2
   public final List<ScheduleRecord> getScheduleList() {
      return this.scheduleList;
   }

   @Nullable2
   public final List<TodoItem> getWorkList() {
      return this.workList;
   }

   public final void setScheduleList(@Nullable2 List<ScheduleRecord> scheduleList) {
      this.scheduleList = scheduleList;
   }

   public final void setWorkList(@Nullable2 List<TodoItem> workList) {
      this.workList = workList;
   }
}
