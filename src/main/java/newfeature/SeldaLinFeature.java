package newfeature;

/**
 * AirView入口
 **/
public class SeldaLinFeature extends NewFeatureItem {
    @Override
    public String getKey() {
        // This key is what NewFeatureProxyManager.deleteMessage compares against msgId.
        return "air_view";
    }
}
