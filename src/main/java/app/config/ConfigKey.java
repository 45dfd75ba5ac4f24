package app.config;

/** Key under which the engine's ConfigProvider is registered in the ServiceLocator. */
public interface ConfigKey {
}
