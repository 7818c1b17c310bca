/*
 * Obtains and caches a session token for a bank login, shared across nodes through CosmicCache and
 * a distributed lock. getToken reads the cache first. On a miss, either the lock holder performs
 * login() or a waiting caller polls the cache until a token appears. login() sends the packed XML
 * logon request, parses the token from the reply, stores it in the instance field and writes it to
 * the cache under the same key that getToken reads.
 */
package kd.ebg.aqap.banks.hfb.dc.services.login;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dlock.DLock;
import kd.ebg.egf.common.cache.CosmicCache;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class LoginImpl extends AbstractBankXmlImpl implements LoginAccess {
    private EBGLogger log = EBGLogger.getInstance().getLogger(LoginImpl.class);

    private Date loginDate;

    private LoginPacker loginPacker;
    private LoginParser loginParser;

    private String token;
    private long lastActionTimestamp = Long.MAX_VALUE;
    /**
     * Expiry in seconds given to the cache entry written by login().
     */
    private static final int timeout = 600;

    public LoginImpl() {
        loginPacker = new LoginPacker();
        loginParser = new LoginParser();
    }

    /**
     * In unit-test context this returns "testToken" without locking or logging in, although the
     * cache has already been read.
     */
    public String getToken() throws EBServiceException {
        String key = getCacheKey();
        String cache_token = CosmicCache.get(key);
        boolean unitTest = EBContext.getContext().isUnitTest();
        if (unitTest) {
            return "testToken";
        }
        if (StringUtils.isEmpty(cache_token)) {
            DLock lock = DLock.create(key, ResManager.loadKDString("恒丰银行获取登录token分布式锁。",
                    "LoginImpl_0", "ebg-aqap-banks-hfb-dc"));
            boolean locked = false;
            try {
                // When another holder has the lock, the cache is polled every 700 ms against a 180
                // 000 ms budget, which is about 258 polls or 180 s. The loop stops as soon as a
                // token appears, and the call fails once the budget runs out.
                locked = lock.tryLock();
                if(!locked){
                    long time = 180 * 1000;
                    while (time >= 0){
                        cache_token = CosmicCache.get(key);
                        if(cache_token != null){
                            break;
                        }
                        time -= 700;
                        Thread.sleep(700);
                    }
                    if(time < 0){
                        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取恒丰银行token为空，请重新发起请求。",
                                "LoginImpl_1", "ebg-aqap-banks-hfb-dc"));
                    }
                }else{
                    // Re-reading after the lock is taken avoids a second login when another caller
                    // stored a token between the first cache read and tryLock.
                    cache_token = CosmicCache.get(key);
                    if(cache_token == null){
                        login();
                        cache_token = token;
                    }
                }
            } catch (Exception e) {
                log.error("获取恒丰银行token出现异常",e);
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取恒丰银行token出现异常。",
                        "LoginImpl_2", "ebg-aqap-banks-hfb-dc"),e);
            } finally {
                // Only the caller that took the lock releases it; a waiting caller leaves it to the holder.
                if(locked){
                    lock.unlock();
                }
            }
        }
        return cache_token;
    }

    /**
     * The key combines the custom ID and the bank login ID from the current context, so each login
     * of each customer gets its own token entry and lock name.
     */
    public String getCacheKey(){
        String customID = EBContext.getContext().getCustomID();
        String bankLoginID = EBContext.getContext().getBankLoginID();
        return "eb_" + customID + "_" + bankLoginID + "_token";
    }

    private void login() throws EBServiceException {
        try {
            String rqstStr = loginPacker.packLogin();
            ConnectionFactory factory = getConnectionFactory();
            // Logon goes to a fixed servlet path and declares the body as GBK-encoded XML.
            factory.setUri("/HFYQService/APISessionReqServlet?opName=CebankUserLogonOp");
            factory.setHttpHeader("content-type", "text/xml; charset=GBK");
            IConnection conn = getConnection(factory);
            openConnection(conn);
            // The request must be fully written before the response stream is opened and read on
            // the same connection.
            try (OutputStream os = getOutputStream(conn)) {
                send(os, rqstStr);
                log.info("发送数据完成");
                try (InputStream is = getInputStream(conn)) { //从相应中获取token
                    String rspStr = recv(is);
                    token = loginParser.parseLogin(rspStr);
                    CosmicCache.putIfAbsentWithExpire(getCacheKey(), token, timeout, TimeUnit.SECONDS);
                }
            }
        } catch (Exception e) {
            log.error("恒丰银行登录出现异常",e);
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("恒丰银行登录出现异常。",
                    "LoginImpl_3", "ebg-aqap-banks-hfb-dc"),e);
        }
    }

}
