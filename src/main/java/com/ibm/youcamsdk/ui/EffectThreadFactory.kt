/*
 * Names each thread it creates "EffectExecutor"; MakeupActivity's single-thread effect executor
 * uses the shared instance.
 */
package com.ibm.youcamsdk.ui

import java.util.concurrent.ThreadFactory

class EffectThreadFactory : ThreadFactory {
    companion object{
        val instance = EffectThreadFactory()
    }

    override fun newThread(r: Runnable?): Thread {
        return Thread(r, "EffectExecutor")
    }
}
