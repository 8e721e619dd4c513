/*
 * Allows use when ModelConfig still has its declared package and class name and the module version
 * check on the protocol path passes. A null context is allowed without any check.
 */
package com.sh.sdk.shareinstall.support.verify;

import android.content.Context;

import com.sh.sdk.shareinstall.util.ValidationUtils;
import com.sh.sdk.shareinstall.core.module.DeviceInfo;
import com.sh.sdk.shareinstall.core.module.ModuleLoader;
import com.sh.sdk.shareinstall.support.ModelConfig;

import lombok.SneakyThrows;

public class SdkVerifier extends DeviceInfo {

    private static String sdkPackage = "com.sh.sdk.shareinstall";
    private static String protocolPath = "com/my/sdk/protocol";

    @Override
    @SneakyThrows
    public boolean isAllowed(Context context) {
        if (ValidationUtils.isNull(context)) {
            return true;
        }
        // If ModelConfig has been moved or renamed, this throws ClassNotFoundException, which
        // @SneakyThrows lets escape without being declared.
        if (!ModelConfig.class.getPackage().getName().startsWith(ModelConfig.PACKAGE_NAME)
                || !ModelConfig.FULL_CLASS_NAME.equals(ModelConfig.class.getName())) {
            throw new ClassNotFoundException(ModelConfig.FULL_CLASS_NAME + " undefine");
        }
        return ModuleLoader.checkModuleVersion(context, protocolPath, sdkPackage);
    }
}
