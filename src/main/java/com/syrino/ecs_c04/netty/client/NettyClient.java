/*
 * Opens one TCP connection on a single-thread event loop and frames traffic both ways with a
 * 4-byte big-endian length prefix. connect() must run first: it sets the channel and sends a login
 * Message naming loginName as soon as the connection is up. Each inbound frame is read as UTF-8
 * JSON and handed to onPush, which stores chat pushes before posting them and posts or logs the
 * other pushes. close() shuts down both the channel and the loop.
 */
package com.syrino.ecs_c04.netty.client;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrino.ecs_c04.database.AppDatas;
import com.syrino.ecs_c04.logic.model.RaiseMessage;
import com.syrino.ecs_c04.logic.model.SendMeetChatRequest;
import com.syrino.ecs_c04.logic.model.VoiceBroadCastBean;
import com.syrino.ecs_c04.logic.model.eventbus.FinishMeet;
import com.syrino.ecs_c04.logic.model.meet.ChatGroupMsgBean;
import com.syrino.ecs_c04.logic.model.meet.ChatSingleMsgBean;
import com.syrino.ecs_c04.netty.bean.Message;
import com.syrino.ecs_c04.netty.bean.MessageContainer;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * The platform's push channel: frames of a 4-byte length and that many bytes of JSON Message. It
 * says who it is on connecting, and posts each push it reads as the event the screens subscribe
 * to.
 */
public class NettyClient {
    private static final String TAG = "NettyClient";
    private final String loginName;
    /**
     * The one loop thread runs onPush, including its database inserts, so that work stays off the
     * main thread.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private Channel channel;

    NettyClient(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public Channel getChannel() {
        return channel;
    }

    void connect(String host, int port) throws InterruptedException {
        // sync() blocks the caller until the connection completes and rethrows any connect
        // failure.
        channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Inbound frames pass through the decoder and then the reader; outbound
                        // MessageContainers reach only the encoder. The decoder accepts frames of
                        // at most 1 << 20 = 1 048 576 bytes, with a 4-byte length at offset 0 that
                        // counts only the body, and it strips those 4 bytes. So a frame of 00 00
                        // 00 05 plus five bytes reaches the reader as just the five bytes.
                        ch.pipeline()
                                .addLast(new LengthFieldBasedFrameDecoder(1 << 20, 0, 4, 0, 4))
                                .addLast(new MessageToByteEncoder<MessageContainer>() {
                                    @Override
                                    protected void encode(ChannelHandlerContext ctx, MessageContainer msg, ByteBuf out) {
                                        // The prefix is computed here from the UTF-8 bytes, not
                                        // taken from MessageContainer.length. For example, "é"
                                        // encodes to 2 bytes, so its prefix is 2.
                                        byte[] bytes = msg.getContent().getBytes(StandardCharsets.UTF_8);
                                        out.writeInt(bytes.length);
                                        out.writeBytes(bytes);
                                    }
                                })
                                .addLast(new SimpleChannelInboundHandler<ByteBuf>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
                                        // The frame is released after this returns, so the text is
                                        // copied out first.
                                        onPush(frame.toString(StandardCharsets.UTF_8));
                                    }
                                });
                    }
                })
                .connect(host, port).sync().channel();
        // The login message names this client in src and is the first frame written on the
        // channel.
        Message login = new Message();
        login.setMsgType("login");
        login.setSrc(loginName);
        MessageContainer container = new MessageContainer();
        container.setContent(new Gson().toJson(login));
        container.setLength(container.getContent().getBytes(StandardCharsets.UTF_8).length);
        channel.writeAndFlush(container);
    }

    /**
     * msgType names the push; content carries it.
     */
    static void onPush(String json) {
        Gson gson = new Gson();
        JsonObject push = gson.fromJson(json, JsonObject.class);
        // A missing msgType becomes the empty string, which falls to the default branch and is
        // only logged.
        String type = push.has("msgType") ? push.get("msgType").getAsString() : "";
        // A missing or non-object content becomes an empty object, so each fromJson below yields a
        // bean with default fields instead of null.
        JsonObject content = push.has("content") && push.get("content").isJsonObject() ? push.getAsJsonObject("content") : new JsonObject();
        switch (type) {
            case "meetChat":
                EventBus.getDefault().post(gson.fromJson(content, SendMeetChatRequest.Context.class));
                break;
            case "voiceBroadcast":
                EventBus.getDefault().post(gson.fromJson(content, VoiceBroadCastBean.class));
                break;
            case "finishMeet":
                EventBus.getDefault().post(new FinishMeet());
                break;
            case "raiseHand":
                EventBus.getDefault().post(gson.fromJson(content, RaiseMessage.class));
                break;
            case "singleChat":
                ChatSingleMsgBean single = gson.fromJson(content, ChatSingleMsgBean.class);
                // The bean is stored before it is posted, so a subscriber that reloads from the
                // database already sees the row.
                AppDatas.MsgDB().chatSingleMsgDao().insertAll(single);
                EventBus.getDefault().post(single);
                break;
            case "groupChat":
                ChatGroupMsgBean group = gson.fromJson(content, ChatGroupMsgBean.class);
                AppDatas.MsgDB().chatGroupMsgDao().insert(group);
                EventBus.getDefault().post(group);
                break;
            default:
                Log.d(TAG, "push " + type);
        }
    }

    void close() {
        // Closes the socket only if connect() got that far; shutdownGracefully stops the loop
        // thread in either case.
        if (channel != null) channel.close();
        group.shutdownGracefully();
    }
}
