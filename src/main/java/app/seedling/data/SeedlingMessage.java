package app.seedling.data;

/**
 * Mutable holder for the display fields of one message. Fields are public and the setters do no
 * checking, so writing a field directly and calling its setter have the same effect.
 */
public final class SeedlingMessage {

    /**
     * Unset String fields are null, except capsuleTitle, capsuleContent and buttonDesc, which
     * start as empty strings. The Boolean and Integer wrapper fields further down also start null,
     * unlike the primitive boolean flags, which start false.
     */
    public String primaryInfo;
    public String smallPrimaryInfo;
    public String secondaryInfo;
    public String primaryInfoForGameUpdateProgress;
    public String targetPackageName;
    public boolean showSecondaryInfo;
    public boolean statusBarShowSecondaryInfo;
    public String appIconUri;
    // 数字
    public String number;
    // 标题
    public String name;
    // 图片Uri
    public String image;
    // 计时
    public Boolean showTimeText;
    // 状态
    public Boolean showStatusIcon;
    // 进度条
    public Boolean showProcess;
    // 缩略图
    public String smallIcon;
    // 大图
    public String bigIcon;
    // 进度
    public String process;
    // 进度百分比
    public String processPercent;
    // 提醒类型
    public Integer remindType;
    // 现场卡片标题
    public String capsuleTitle = "";
    // 现场卡片内容
    public String capsuleContent = "";
    // milestone标志
    public Boolean milestone;
    // 是否显示现场卡片内容
    public boolean showCapsuleContent;
    // 是否显示流体按钮
    public boolean showFluidButton;
    // 按钮描述
    public String buttonDesc = "";
    // 倒计时结束标志
    public boolean finished;

    /**
     * sets primary info.
     *
     * @param primaryInfo the primary info
     */
    public final void setPrimaryInfo(String primaryInfo) {
        this.primaryInfo = primaryInfo;
    }

    /**
     * Sets small primary info.
     *
     * @param smallPrimaryInfo the small primary info
     */
    public final void setSmallPrimaryInfo(String smallPrimaryInfo) {
        this.smallPrimaryInfo = smallPrimaryInfo;
    }

    /**
     * sets secondary info.
     *
     * @param secondaryInfo the secondary info
     */
    public final void setSecondaryInfo(String secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    /**
     * Sets primary info for game update progress.
     *
     * @param primaryInfoForGameUpdateProgress the primary info for game update progress
     */
    public final void setPrimaryInfoForGameUpdateProgress(String primaryInfoForGameUpdateProgress) {
        // No getter in this class returns this field; outside code can only read the public field.
        this.primaryInfoForGameUpdateProgress = primaryInfoForGameUpdateProgress;
    }
    /**
     * sets target package name.
     *
     * @param targetPackageName the target package name
     */
    public final void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    /**
     * Sets whether to show secondary info.
     *
     * @param showSecondaryInfo whether to show secondary info
     */
    public final void setShowSecondaryInfo(boolean showSecondaryInfo) {
        // showSecondaryInfo and statusBarShowSecondaryInfo are separate flags; setting one leaves
        // the other unchanged.
        this.showSecondaryInfo = showSecondaryInfo;
    }

    /**
     * Sets whether status bar shows secondary info.
     *
     * @param statusBarShowSecondaryInfo whether status bar shows secondary info
     */
    public final void setStatusBarShowSecondaryInfo(boolean statusBarShowSecondaryInfo) {
        this.statusBarShowSecondaryInfo = statusBarShowSecondaryInfo;
    }

    /**
     * sets app icon uri.
     *
     * @param appIconUri the app icon uri
     */
    public final void setAppIconUri(String appIconUri) {
        this.appIconUri = appIconUri;
    }

    /**
     * sets number
     *
     * @param number
     */
    public final void setNumber(String number) {
        this.number = number;
    }

    /**
     * sets name
     *
     * @param name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * sets image
     *
     * @param image
     */
    public final void setImage(String image) {
        this.image = image;
    }

    /**
     * sets show time text
     *
     * @param showTimeText
     */
    public final void setShowTimeText(Boolean showTimeText) {
        // Takes a Boolean, so null can be stored and stays distinct from false.
        this.showTimeText = showTimeText;
    }

    /**
     * sets show status Icon
     *
     * @param showStatusIcon
     */
    public final void setShowStatusIcon(Boolean showStatusIcon) {
        // Null stores an unset state, distinct from false.
        this.showStatusIcon = showStatusIcon;
    }

    /**
     * sets show process
     *
     * @param showProcess
     */
    public final void setShowProcess(Boolean showProcess) {
        // Null stores an unset state, distinct from false.
        this.showProcess = showProcess;
    }

    /**
     * sets small icon
     *
     * @param smallIcon
     */
    public final void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * sets big icon
     *
     * @param bigIcon
     */
    public final void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    /**
     * sets process
     *
     * @param process
     */
    public final void setProcess(String process) {
        // Stored as a String; nothing here checks that it is numeric.
        this.process = process;
    }

    /**
     * sets process percent
     *
     * @param processPercent
     */
    public final void setProcessPercent(String processPercent) {
        // Kept as text; this class does no parsing or range check on the percentage.
        this.processPercent = processPercent;
    }

    /**
     * sets remind type
     *
     * @param remindType
     */
    public final void setRemindType(Integer remindType) {
        // Null is accepted and leaves the type unset.
        this.remindType = remindType;
    }

    /**
     * sets capsule title
     *
     * @param capsuleTitle
     */
    public final void setCapsuleTitle(String capsuleTitle) {
        // Passing null replaces the empty-string default, so getCapsuleTitle can then return null.
        this.capsuleTitle = capsuleTitle;
    }

    /**
     * sets capsule content
     *
     * @param capsuleContent
     */
    public final void setCapsuleContent(String capsuleContent) {
        // As with capsuleTitle, null here replaces the empty-string default.
        this.capsuleContent = capsuleContent;
    }

    /**
     * sets milestone
     *
     * @param milestone
     */
    public final void setMilestone(Boolean milestone) {
        // Null is stored as is, leaving milestone unset rather than false.
        this.milestone = milestone;
    }

    /**
     * sets finished
     *
     * @param finished
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * sets show capsule content
     *
     * @param showCapsuleContent
     */
    public final void setShowCapsuleContent(boolean showCapsuleContent) {
        this.showCapsuleContent = showCapsuleContent;
    }

    /**
     * sets show fluid button
     *
     * @param showFluidButton
     */
    public final void setShowFluidButton(boolean showFluidButton) {
        this.showFluidButton = showFluidButton;
    }

    /**
     * sets button desc
     *
     * @param buttonDesc
     */
    public final void setButtonDesc(String buttonDesc) {
        // Null replaces the empty-string default.
        this.buttonDesc = buttonDesc;
    }

    /**
     * Gets primary info.
     *
     * @return the primary info
     */
    public final String getPrimaryInfo() {
        return primaryInfo;
    }

    /**
     * Gets small primary info.
     *
     * @return the small primary info
     */
    public final String getSmallPrimaryInfo() { return smallPrimaryInfo; }

    /**
     * Gets secondary info.
     *
     * @return the secondary info
     */
    public final String getSecondaryInfo() {
        return secondaryInfo;
    }

    /**
     * Gets target package name.
     *
     * @return the target package name
     */
    public final String getTargetPackageName() {
        return targetPackageName;
    }

    /**
     * 获取是否显示次要信息.
     *
     * @return 是否显示次要信息
     */
    public final boolean isShowSecondaryInfo() {
        // Primitive flag: false when never set, with no separate unset state.
        return showSecondaryInfo;
    }

    /**
     * 获取是否状态栏显示次要信息.
     *
     * @return 是否状态栏显示次要信息
     */
    public final boolean isStatusBarShowSecondaryInfo() {
        return statusBarShowSecondaryInfo;
    }

    /**
     * 获取应用图标Uri.
     *
     * @return the app icon uri
     */
    public final String getAppIconUri() {
        return appIconUri;
    }

    /**
     * gets number
     *
     * @return
     */
    public final String getNumber() {
        return number;
    }

    /**
     * gets name
     *
     * @return
     */
    public final String getName() {
        return name;
    }

    /**
     * gets image
     *
     * @return
     */
    public final String getImage() {
        return image;
    }

    /**
     * gets show time text
     *
     * @return
     */
    public final Boolean getShowTimeText() {
        // Null until set; unboxing the result straight into a boolean throws NullPointerException.
        return showTimeText;
    }

    /**
     * gets show process
     *
     * @return
     */
    public final Boolean getShowProcess() {
        // Null until set; check before unboxing.
        return showProcess;
    }

    /**
     *  gets milestone
     *
     * @return
     */
    public final Boolean getMilestone() {
        // Null until set; check before unboxing.
        return milestone;
    }

    /**
     * gets show status icon
     *
     * @return
     */
    public final Boolean getShowStatusIcon() {
        // Null until set; check before unboxing.
        return showStatusIcon;
    }

    /**
     * gets small icon
     *
     * @return
     */
    public final String getSmallIcon() {
        return smallIcon;
    }

    /**
     * gets big icon
     *
     * @return
     */
    public final String getBigIcon() {
        return bigIcon;
    }


    /**
     * gets process
     *
     * @return
     */
    public final String getProcess() {
        return process;
    }

    /**
     * gets process percent
     *
     * @return
     */
    public final String getProcessPercent() {
        return processPercent;
    }

    /**
     * gets remind type
     *
     * @return
     */
    public final Integer getRemindType() {
        // Null until set; unboxing to int throws NullPointerException.
        return remindType;
    }

    /**
     * gets capsule title
     *
     * @return
     */
    public final String getCapsuleTitle() {
        // Empty string, not null, unless a caller stored null.
        return capsuleTitle;
    }

    /**
     * gets capsule content
     *
     * @return
     */
    public final String getCapsuleContent() {
        return capsuleContent;
    }


    /**
     * gets show capsule content
     *
     * @return
     */
    public final boolean isShowCapsuleContent() {
        // Primitive: false until set.
        return showCapsuleContent;
    }

    /**
     * gets show fluid button
     *
     * @return
     */
    public final boolean isShowFluidButton() {
        return showFluidButton;
    }

    /**
     * gets button desc
     *
     * @return
     */
    public final String getButtonDesc() {
        return buttonDesc;
    }

    /**
     * 获取字符串表示.
     *
     * @return 字符串表示
     */
    @Override
    public String toString() {
        // Fields are listed in a different order from their declarations, and two labels,
        // isStatusBarShowSecondaryInfo and isMilestone, differ from the field names; keep both in
        // mind when adding a field. A null field is appended as the text null.
        StringBuilder builder = new StringBuilder(
            "SeedlingMessage(primaryInfo=").append(this.primaryInfo)
            .append(", smallPrimaryInfo=").append(this.smallPrimaryInfo)
            .append(", secondaryInfo=").append(this.secondaryInfo)
            .append(", primaryInfoForGameUpdateProgress=").append(primaryInfoForGameUpdateProgress)
            .append(", targetPackageName=").append(this.targetPackageName)
            .append(", isStatusBarShowSecondaryInfo=").append(this.statusBarShowSecondaryInfo)
            .append(", appIconUri=").append(this.appIconUri)
            .append(", isMilestone=").append(this.milestone)
            .append(", number=").append(this.number)
            .append(", name=").append(this.name)
            .append(", image=").append(this.image)
            .append(", showTimeText=").append(this.showTimeText)
            .append(", showStatusIcon=").append(this.showStatusIcon)
            .append(", showProcess=").append(this.showProcess)
            .append(", smallIcon=").append(this.smallIcon)
            .append(", bigIcon=").append(this.bigIcon)
            .append(", process=").append(this.process)
            .append(", processPercent=").append(this.processPercent)
            .append(", remindType=").append(this.remindType)
            .append(", capsuleTitle=").append(this.capsuleTitle)
            .append(", capsuleContent=").append(this.capsuleContent)
            .append(", showCapsuleContent=").append(this.showCapsuleContent)
            .append(", showSecondaryInfo=").append(this.showSecondaryInfo)
            .append(", showFluidButton=").append(this.showFluidButton)
            .append(", buttonDesc=").append(this.buttonDesc)
            .append(")");
        return builder.toString();
    }
}
