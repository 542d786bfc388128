/*
 * Mutable holder for one conference session's parameters: conference and call ids, the local
 * user's identity and info bytes, keys, site and server addresses, and display options for sharing
 * and annotation. Getters and setters store and return values directly with no range checks, so
 * the render-position setter stores 7 even though its comment lists only 0 and 1. The exception is
 * setUserInfo, which copies its input using the length set earlier through setUserInfoLen, so that
 * length must be set first.
 */
package com.huawei.media.data;

public class ConfInfo
{

    /**
     * Only the ids, the option and the user type are initialized explicitly. The other ints
     * default to 0, and the strings and byte array default to null, so their getters return null
     * until set.
     */
    public int confId = 0;

    public int callId = 0;

    public int confOption = 0;
    
    public int confType;

    /**
     * Stored as a long, unlike the int conference and call ids.
     */
    public long userId = 0L;

    public int userType = 0;

    public String userName;

    public String userUri;

    /**
     * Set independently of any array; setUserInfo uses it to size and fill the stored copy.
     */
    public int userInfoLen;

    /**
     * Holds the copy made by setUserInfo. getUserInfo hands out this same array, so a caller's
     * changes reach the stored bytes.
     */
    public byte[] userInfomation;

    public String confTitle;

    public String confKey;
    
    public String siteUrl;
    
    public String siteId;
    
    /**
     * 服务器的静态IP
     */
    public String svrIp;
     
    public int cooperateDetect;
    
    /**
     * 服务器的内网IP
     */
    public String svrinterIp;
    
    /**
     * 评估服务互通的质量，不是必传信息
     */
    public int bweType;
    
    public int cM;
    
    public String hostKey;
    
    /**
     * 白板标注模式, 2-混合模式
     */
    public int pncType;
    
    /**
     * 屏幕共享方式,WebInterface.AppShareRecovertMode
     */
    public int screenShareMethod;
    
    /**
     * 屏幕共享分辨率,WebInterface.AppShareRecovertMode
     */
    public int ideahubEncodeDataMethod;
    
    /**
     * 共享窗口显示位置,WebInterface.AppShareShowType
     */
    public int ideahubRenderMethod;
    
    /**
     * 边界，标注
     */
    public int ideahubAnnotationMethod;
    
    /**
     * IdeaHub绘图surfaceView,默认为0(1:mShareScreenSurfaceView, 2:mDownloadSurfaceView, 3:mAnnotationSurfaceView)
     */
    public int ideahubSurfaceViewHandle;
    
    public int cT;

    public int getBweType()
    {
        return bweType;
    }

    public int getCallId()
    {
        return callId;
    }

    public int getConfId()
    {
        return confId;
    }

    public String getConfKey()
    {
        return confKey;
    }

    public int getConfOption()
    {
        return confOption;
    }

    public String getConfTitle()
    {
        return confTitle;
    }
    
    public int getConfType()
    {
        return confType;
    }
    
    public int getCooperateDetect()
    {
        return cooperateDetect;
    }

    public String getHostKey()
    {
        return hostKey;
    }

    
    /**
     * 获取白板标签处理方式
     * @return
     */
    public int getIdeahubAnnotationMethod()
    {
        return ideahubAnnotationMethod;
    }


    /**
     * 获取共享分辨率大小
     * @return
     */
    public int getIdeahubEncodeDataMethod()
    {
        return ideahubEncodeDataMethod;
    }


    /**
     * 获取共享窗口显示位置
     * @return
     */
    public int getIdeahubRenderMethod()
    {
        return ideahubRenderMethod;
    }

    /**
     * 获取共享绘图的SurfaceView
     * @return
     */
    public int getIdeahubSurfaceViewHandle()
    {
        return ideahubSurfaceViewHandle;
    }

    public int getM()
    {
        return cM;
    }
    
    public int getPncType()
    {
        return pncType;
    }
    
    /**
     * 获取会议共享模式
     * @return
     */
    public int getScreenShareMethod()
    {
        return screenShareMethod;
    }
    
    public String getSiteId()
    {
        return siteId;
    }

    public String getSiteUrl()
    {
        return siteUrl;
    }

    public String getSvrIp()
    {
        return svrIp;
    }
    
    public String getSvrinterIp()
    {
        return svrinterIp;
    }
    
    public int getT()
    {
        return cT;
    }

    public long getUserId()
    {
        return userId;
    }

    /**
     * Returns the stored array itself, or null if setUserInfo has never received a non-null array.
     */
    public byte[] getUserInfo()
    {
        return userInfomation;
    }

    public int getUserInfoLen()
    {
        return userInfoLen;
    }

    public String getUserName()
    {
        return userName;
    }

    public int getUserType()
    {
        return userType;
    }
    
    public String getUserUri()
    {
        return userUri;
    }
    
    /**
     * The setters below store their argument as given; none checks the values listed in the field
     * comments.
     */
    public void setBweType(int bweType)
    {
        this.bweType = bweType;
    }
    public void setCallId(int callId)
    {
        this.callId = callId;
    }

    public void setConfId(int confId)
    {
        this.confId = confId;
    }

    public void setConfKey(String confKey)
    {
        this.confKey = confKey;
    }

    public void setConfOption(int confOption)
    {
        this.confOption = confOption;
    }

    public void setConfTitle(String confTitle)
    {
        this.confTitle = confTitle;
    }

    public void setConfType(int confType)
    {
        this.confType = confType;
    }
    public void setCooperateDetect(int cooperateDetect)
    {
        this.cooperateDetect = cooperateDetect;
    }


    public void setHostKey(String hostKey)
    {
        this.hostKey = hostKey;
    }
    
    /**
     * 设置白板标签处理方式 0-立即处理标签，1-定时处理标签
     * @param ideahubAnnotationMethod
     */
    public void setIdeahubAnnotationMethod(int ideahubAnnotationMethod)
    {
        this.ideahubAnnotationMethod = ideahubAnnotationMethod;
    }

    /**
     * 设置共享的分辨率大小 0-低分辨率，1-高分辨率
     * @param ideahubEncodeDataMethod
     */
    public void setIdeahubEncodeDataMethod(int ideahubEncodeDataMethod)
    {
        this.ideahubEncodeDataMethod = ideahubEncodeDataMethod;
    }


    /**
     * 设置共享窗口显示的位置 0-适应，1-居中
     * @param ideahubRenderMethod
     */
    public void setIdeahubRenderMethod(int ideahubRenderMethod)
    {
        this.ideahubRenderMethod = ideahubRenderMethod;
    }
    
    /**
     * 设置共享绘图的SurfaceView 默认为0(1:mShareScreenSurfaceView, 2:mDownloadSurfaceView, 3:mAnnotationSurfaceView)
     * @param ideahubSurfaceViewHandle
     */
    public void setIdeahubSurfaceViewHandle(int ideahubSurfaceViewHandle)
    {
        this.ideahubSurfaceViewHandle = ideahubSurfaceViewHandle;
    }

    public void setM(int cM)
    {
        this.cM = cM;
    }
    
    public void setPncType(int pncType)
    {
        this.pncType = pncType;
    }
    
    /**
     * 设置会议共享模式, 0-手动，1-自动
     * @param screenShareMethod
     */
    public void setScreenShareMethodMethod(int screenShareMethod)
    {
        // Pairs with getScreenShareMethod; the value is stored unchecked, so anything besides the
        // documented 0 or 1 passes through.
        this.screenShareMethod = screenShareMethod;
    }
    
    public void setSiteId(String siteId)
    {
        this.siteId = siteId;
    }

    public void setSiteUrl(String siteUrl)
    {
        this.siteUrl = siteUrl;
    }

    public void setSvrIp(String svrIp)
    {
        this.svrIp = svrIp;
    }
    
    public void setSvrinterIp(String svrinterIp)
    {
        this.svrinterIp = svrinterIp;
    }
    
    public void setT(int cT)
    {
        this.cT = cT;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    /**
     * A null argument is ignored and the previous copy is kept. Otherwise the first userInfoLen
     * bytes are copied into a new array: a length of 4 with a 10-byte input keeps bytes 0 to 3,
     * and a length of 0 yields an empty array.
     */
    public void setUserInfo(byte[] byUserInfo)
    {
        if (null != byUserInfo)
        {
            if (Conference.IsOpenLogPrint)
            {
                String string = " UserInfo Len:" + userInfoLen;
            }
            // The new array replaces the old one before the copy. A userInfoLen larger than the
            // input makes System.arraycopy throw IndexOutOfBoundsException and leaves a
            // zero-filled array stored. A negative length throws NegativeArraySizeException before
            // anything changes.
            userInfomation = new byte[userInfoLen];
            System.arraycopy(byUserInfo, 0, userInfomation, 0, userInfoLen);
        }
    }

    /**
     * Changing the length later does not resize the stored array, so getUserInfoLen can differ
     * from getUserInfo().length until setUserInfo runs again.
     */
    public void setUserInfoLen(int userInfoLen)
    {
        this.userInfoLen = userInfoLen;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }

	
	public void setUserUri(String uri) {
		// Stores the reference as given; getUserUri returns it unchanged.
		this.userUri = uri;
	}
}
