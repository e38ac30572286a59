/*
 * Initializes an optional buyout component by reflection and then PackageInitializer with the
 * app's package name, and finishes the flow step whatever either call does.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import ext.PackageInitializer;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;

public class BuyoutInit extends FlowItem {
    @Override
    public void doIt() {
        Context context = GlobalApplicationUtils.getContext();
        try {
            // A ReflectException, such as when the class is absent, is logged and the step carries
            // on to the package initializer.
            Reflect.onClass("com.ss.union.game.sdk.v.buyout.VGameBuyout").call("simpleInitBuyoutSDK", context);
        } catch (ReflectException e) {
            LogUtils.log("No Buyout component is connected...");
            e.printStackTrace();
        }
        try {
            // Any exception here is printed and swallowed so that finish below is still reached.
            PackageInitializer.init(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
    }

    @Override
    public String toString() {
        return "BuyoutInit";
    }
}
