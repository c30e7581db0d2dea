// Stand-in for SRPMixins' config: per-player evolution phases, off unless set.
package srpmixins.config;

public class SRPMixinsConfigHandler {
    public static PlayerPhases playerphases = new PlayerPhases();

    public static class PlayerPhases {
        public boolean enabled = false;
    }
}
