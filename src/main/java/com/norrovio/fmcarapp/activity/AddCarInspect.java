package com.norrovio.fmcarapp.activity;

/**
 * 车主APP—添加车辆（第二步）: the car screen opened for a new car ("isAddNew") with the licence
 * data of AddCarLicence; the user adds the series and the dates and submits the car.
 */
public class AddCarInspect extends CarInfoActivity {
	@Override
	protected void initState() {
		// The reply to the new car's submission arrives in this callback.
		sixthCallback = new AddCarInspectCallback(this);
	}
}
