package quamerio.scheduling.server.messaging;

import java.io.Serializable;

/**
 * Marks messages that are handled by the scheduling server.
 */
public interface SchedulingMessage extends Serializable {

}
