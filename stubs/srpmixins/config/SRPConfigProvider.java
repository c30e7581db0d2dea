// Stand-in for SRPMixins' SRPConfigProvider: where each dimension's per-player evolution starts, dimension -> [phase, points].
package srpmixins.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SRPConfigProvider {
    public static Map<Integer, List<Integer>> evolutionStartPerDimension = new HashMap<Integer, List<Integer>>();
}
