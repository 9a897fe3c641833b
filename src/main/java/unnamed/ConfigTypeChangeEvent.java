/*
 * Immutable event that carries the config mode to switch to; the receiver reads it through
 * getConfigType.
 */
package unnamed;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;

/**
 * Asks the config screen to run its flow in another mode.
 */
public class ConfigTypeChangeEvent {
    private final TuyaConfigTypeEnum configType;

    public ConfigTypeChangeEvent(TuyaConfigTypeEnum configType) {
        this.configType = configType;
    }

    public TuyaConfigTypeEnum getConfigType() {
        return configType;
    }
}
