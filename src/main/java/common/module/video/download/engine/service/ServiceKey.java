package common.module.video.download.engine.service;

/** Key under which the service that takes download requests is registered. */
public interface ServiceKey {
}
