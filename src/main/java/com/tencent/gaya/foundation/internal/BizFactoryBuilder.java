/*
 * Turns a biz id and BizOptions into an initialized SDKFactory. Subclasses implement build and can
 * call innerBuild, which picks a factory class, creates it reflectively with the biz id and
 * initializes it with the context and options. Options must be set first, because innerBuild reads
 * them.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.util.Log;

import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKFactory;
import com.tencent.gaya.framework.tools.ReflectTool;

public abstract class BizFactoryBuilder {
    private static final String BIZ_FACTORY_PACKAGE_PREFIX = "";

    final int bizId;
    BizOptions bizOptions;

    protected BizFactoryBuilder(int bizId) {
        this.bizId = bizId;
    }

    public abstract SDKFactory build(Context context);

    /**
     * Stores the options that innerBuild reads, and returns this so calls can be chained.
     */
    public BizFactoryBuilder options(BizOptions bizOptions) {
        this.bizOptions = bizOptions;
        return this;
    }

    protected SDKFactory innerBuild(Context context) {
        Class<?> businessClass;

        // A factory class given under BIZ_FACTORY overrides the id-based lookup entirely.
        Class<?> givenFactory = bizOptions.getValue(BizOptions.Attribute.BIZ_FACTORY, Class.class);
        if (givenFactory != null) {
            businessClass = givenFactory;
        } else {
            String modularSuffix = "";
            // Ids 1, 2 and 6 map to a class-name suffix. For example, id 2 with no override looks
            // up the prefix plus NaviFactory.
            switch (this.bizId) {
                case 1:
                    modularSuffix = "MapFactory";
                    break;
                case 2:
                    modularSuffix = "NaviFactory";
                    break;
                case 6:
                    modularSuffix = "SearchFactory";
                    break;
                default:
                    break;
            }
            if (bizId == 0) {
                businessClass = DefaultFactory.class;
            } else {
                businessClass
                        = ReflectTool.findClass(BIZ_FACTORY_PACKAGE_PREFIX + modularSuffix, SDKFactory.class, this.getClass().getClassLoader());
            }
            // If the lookup finds nothing, the suffix is logged and DefaultFactory is used
            // instead.
            if (businessClass == null) {
                Log.w(BIZ_FACTORY_PACKAGE_PREFIX, "Not found class: " + modularSuffix);
                businessClass = DefaultFactory.class;
            }
        }

        SDKFactory xInstance = (SDKFactory) ReflectTool.newInstance(businessClass, this.bizId);

        xInstance.doInitialize(context, this.bizOptions);

        return xInstance;
    }
}
