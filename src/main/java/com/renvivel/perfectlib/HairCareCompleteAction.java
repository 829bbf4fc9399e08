/*
 * Holds one HairCare and, each time perform is called, passes it to HairCare.onHairCareComplete.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class HairCareCompleteAction implements IoJsonAction
{
    private final HairCare hairCare;

    private HairCareCompleteAction(HairCare hairCare)
    {
        this.hairCare = hairCare;
    }
    
    public static IoJsonAction create(HairCare hairCare)
    {
        return new HairCareCompleteAction(hairCare);
    }
    
    @Override
    public void perform()
    {
        HairCare.onHairCareComplete(hairCare);
    }
}
