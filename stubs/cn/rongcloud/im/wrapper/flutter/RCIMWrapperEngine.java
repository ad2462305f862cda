package cn.rongcloud.im.wrapper.flutter;

import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's Flutter wrapper, which is not served: it keeps the custom message
 * classes that the app hands it.
 */
public final class RCIMWrapperEngine {
    private static final RCIMWrapperEngine INSTANCE = new RCIMWrapperEngine();

    private List<Class<? extends MessageContent>> messageContentClassList = new ArrayList<>();

    public static RCIMWrapperEngine getInstance() {
        return INSTANCE;
    }

    public List<Class<? extends MessageContent>> getMessageContentClassList() {
        return messageContentClassList;
    }

    public void setMessageContentClassList(List<Class<? extends MessageContent>> list) {
        messageContentClassList = list;
    }
}
