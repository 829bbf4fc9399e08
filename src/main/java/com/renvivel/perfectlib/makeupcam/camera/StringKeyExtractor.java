package com.renvivel.perfectlib.makeupcam.camera;

import common.Mapper;
import makeup.pattern.MakeupData.MakeupLook;

/*package*/ final class StringKeyExtractor implements Mapper<MakeupLook, String> {
    @Override
    public String map(MakeupLook look) {
        return look.getId();
    }
}
