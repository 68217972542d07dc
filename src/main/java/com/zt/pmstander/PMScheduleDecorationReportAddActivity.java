package com.zt.pmstander;

/**
 * Adds a building's monthly progress report of the decoration stage (controlType "1", with the
 * expected progress instead of a delay reason).
 */
public class PMScheduleDecorationReportAddActivity extends PMScheduleMainBodyReportAddActivity {
	{
		controlType = "1";
	}
}
