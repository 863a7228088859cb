/*
 * Wraps a list of DriverCarEntity objects in a single object, with no checks and no defensive
 * copy.
 */
package com.talrolia.intelligenceportal.model.my.traffic;

import java.util.List;

public class VehicleListEntity {

    private List<DriverCarEntity> driverCarEntityList;

    public List<DriverCarEntity> getDriverCarEntityList() {
        return driverCarEntityList;
    }

    public void setDriverCarEntityList(List<DriverCarEntity> driverCarEntityList) {
        this.driverCarEntityList = driverCarEntityList;
    }


}
