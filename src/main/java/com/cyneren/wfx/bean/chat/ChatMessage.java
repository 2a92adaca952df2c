/*
 * Wraps an IM SDK Message with the local state the chat screen needs and sorts it into kinds for
 * display. This local state is the send id, the attachment FileModel, the attachment state code,
 * the timestamp and the animation flags. The constructor reads the current shop and passport ids
 * from preferences. getIsFromMe, getBid, isBanned and the command parsing compare against those
 * two ids. For rich-content messages, the constructor also parses the extra JSON into a
 * notification model, which the card and red-packet checks read. Static factories build outgoing
 * text, voice, image and video messages in SENDING state, and the remaining methods classify the
 * content by its SDK class.
 */
package com.cyneren.wfx.bean.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.rongcloud.FileContentDataController;
import com.cyneren.wfx.comm.rongcloud.FileTypeTable;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage extends BaseData {

	private static final long serialVersionUID = 5196162577706248063L;
	private boolean isGroupMessage;

	private String messageId;
	private FileModel fileModel;
	/**
	 * The wrapped SDK message; most getters read through to it, and several, such as getSentStatus
	 * and getMediaType, assume it is non-null.
	 */
	private Message message;
	/**
	 * Compared by isSending against 1009 and 1008; it keeps its default 0 unless set, and
	 * isSending reports true for 0.
	 */
	private int attachmentState;
	private boolean isVideo;
	private CommandBean commandBean;
	private String shop_id;
	private String passport_id;
	public ProfileNotificationBean profileNotificationBean;

	public boolean isStartAnimation() {
		return isStartAnimation;
	}
	
	public boolean isShowSendingAnima() {
        return showSendingAnima;
    }
	
	/**
     * @param showSendingAnima
     *            the showSendingAnima to set
     */
    public ChatMessage setShowSendingAnima( boolean showSendingAnima ) {
        this.showSendingAnima = showSendingAnima;
        return this;
    }

	public ChatMessage setIsStartAnimation( boolean isStartAnimation ) {
		this.isStartAnimation = isStartAnimation;
		return this;
	}

	private boolean isStartAnimation;
	private boolean showSendingAnima;
	
	/**
	 * The ids are read before the null-content return, so getIsFromMe and isBanned still work for
	 * a message without content.
	 */
	public ChatMessage( Context context, Message messages ) {
		this.message = messages;
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
		shop_id = preferenceUtil.getShopId();
		passport_id = preferenceUtil.getPassport_id();

        if( messages.getContent() == null ) return;

		String extraJson = "";
		MessageContent messageContent = messages.getContent();
		if( messageContent instanceof GroupNotificationMessage ) {
			GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) messageContent;
			groupNotificationMessage.getMessage();
		}
        if( messageContent instanceof RichContentMessage ){
            RichContentMessage richContentMessage = (RichContentMessage) messages.getContent();
            extraJson = richContentMessage.getExtra();
        }
        // Only RichContentMessage supplies extra JSON, so every other content type leaves
        // amdNotificationExtraModel null and the card and red-packet checks return false.
        if(TextUtils.isEmpty(extraJson)) return;
        try {
            JSONObject jsonObject = new JSONObject(extraJson);
            String ui_type = jsonObject.optString("uiType");
            // A missing or empty uiType key skips parsing, leaving the model null.
            if(TextUtils.isEmpty(ui_type)){// 空的数据源处理
                return;
            }
            amdNotificationExtraModel = JSON.parseObject(extraJson,AMDNotificationExtraModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Creation time set by the factories; createTextMessage stores milliseconds, while
	 * createImageMessage and createVideoMessage store seconds (millis / 1000).
	 */
	private Long mTimeStamp = 0L;

	private boolean isBanned;

	public static ChatMessage createTextMessage( Context context, UserInfo info, String sendId, String txt, Conversation.ConversationType conversationType ) {
		TextMessage textMessage = TextMessage.obtain( txt );
		textMessage.setUserInfo( info );
		Message message = new Message();
		message.setSentStatus( Message.SentStatus.SENDING );
		message.setSenderUserId( PreferenceUtil.getInstance().getShopId() );
		message.setContent( textMessage );
		message.setConversationType( conversationType );
		message.getContent().setUserInfo( info );
		ChatMessage chatMessage = new ChatMessage( context, message );
		chatMessage.setMessageId( sendId );
		chatMessage.setTimeStamp( System.currentTimeMillis() );
        chatMessage.setShowSendingAnima( true );
		return chatMessage;
	}

	/**
	 * The returned message gets no attachment state, so it stays 0, although its FileModel is
	 * given status 1009.
	 */
	public static ChatMessage createVoiceMessage( UserInfo info, String sendId, String mimetype, File file, Context context, Conversation.ConversationType conversationType ) {
		long duration = Utils.getMediaPlayTime( context, file.getAbsolutePath().toString() );
		// getMediaPlayTime's result is divided by 1000, e.g. 4500 gives 4; passing it through an
		// int parse means a value outside int range throws NumberFormatException.
		VoiceMessage audioMsg = VoiceMessage.obtain( Uri.fromFile( file ), Integer.parseInt( String.valueOf( duration ) ) / 1000 );

		Message message = new Message();
		message.setSentStatus( Message.SentStatus.SENDING );
		message.setSenderUserId( PreferenceUtil.getInstance().getShopId() );
		message.setConversationType( conversationType );

		message.setContent( audioMsg );
		audioMsg.setUserInfo( info );
		ChatMessage chatMessage = new ChatMessage( context, message );
		chatMessage.setMessageId( sendId );
		chatMessage.setTimeStamp( System.currentTimeMillis() );
		FileModel fileModel = new FileModel();
		fileModel.setFilePath( file.getPath() );
		fileModel.setAttachmentStatus( 1009 );
		fileModel.setFileSize( ( (int) file.length() ));
		fileModel.setUploadProgress( 0, fileModel.getFileSize() );
		fileModel.setMediaType( mimetype );
		fileModel.setDuration( duration / 1000 );
		chatMessage.setFileModel( fileModel );
		// Runs after the FileModel is filled in, since the preview is computed from that model.
		audioMsg.setBase64( FileContentDataController.getPreviewBase64( fileModel ) );
		return chatMessage;
	}
	
	public String getBid(){
		// Messages from the current user report the shop id even when they matched on the passport
		// id.
		if ( getIsFromMe() ) {
			return shop_id;
		} else {
			return message.getSenderUserId();
		}
	}
	public String getMessageId() {
		return messageId;
	}

	public ChatMessage setMessageId( String messageId ) {
		this.messageId = messageId;
		return this;
	}

	public AMDNotificationExtraModel getAmdNotificationExtraModel() {
		return amdNotificationExtraModel;
	}

	public ChatMessage setAmdNotificationExtraModel( AMDNotificationExtraModel amdNotificationExtraModel ) {
		this.amdNotificationExtraModel = amdNotificationExtraModel;
		return this;
	}

	private AMDNotificationExtraModel amdNotificationExtraModel;
	
	public boolean isEventMessage() {
		MessageContent messageContent = message.getContent();
		if ( messageContent instanceof InformationNotificationMessage || messageContent instanceof GroupNotificationMessage ) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPostMessage() {

		if ( amdNotificationExtraModel == null ) {
			return false;
		}
		if ( amdNotificationExtraModel.getAmdExtraCardModel() == null ) {
			return false;
		}
		AMDExtraCardModel amdExtraCardModel = amdNotificationExtraModel.getAmdExtraCardModel();
		// A card counts as a post when its source is "topic" or when it has no source at all;
		// "goods" cards are handled by isGoodMessage.
		if ( amdNotificationExtraModel != null && amdNotificationExtraModel.getAmdExtraCardModel() != null
				&& ( "topic".equals( amdExtraCardModel.getCardSource() ) || TextUtils.isEmpty( amdExtraCardModel.getCardSource() ) ) ) {
			return true;
		}
		return false;
	}

	public boolean isGoodMessage() {
		if ( amdNotificationExtraModel == null ) {
			return false;
		}
		if ( amdNotificationExtraModel != null && amdNotificationExtraModel.getAmdExtraCardModel() != null
				&& "goods".equals( amdNotificationExtraModel.getAmdExtraCardModel().getCardSource() ) ) {
			return true;
		}
		return false;
	}

	public boolean isRedPacket(){
		if ( amdNotificationExtraModel == null ) {
			return false;
		}else if(amdNotificationExtraModel != null && "redpackage".equals(amdNotificationExtraModel.getUiType())){
			return true;
		}
		return false;
	}
	
	public boolean isBanned() {
		MessageContent messageContent = message.getContent();
		if ( messageContent == null ) return false;
		if ( !( messageContent instanceof InformationNotificationMessage ) ) {
			return false;
		}
		InformationNotificationMessage infoMessage = (InformationNotificationMessage) messageContent;
		String json = infoMessage.getExtra();
		if ( TextUtils.isEmpty( json ) ) return false;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject( json );
			String operation = jsonObject.optString( "operation" );
			String targetUserId = jsonObject.optString( "targetUserId" );
			// A null shop_id makes equals throw, and the catch below turns that into false.
			if ( "banned".equals( operation ) && shop_id.equals( targetUserId ) ) {
				return true;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isProfileNotifyMessage(){
		// Calling this also stores the parse result in profileNotificationBean, so read that field
		// only after this returns true.
		this.profileNotificationBean = ProfileNotificationBean.obatin( message );
		return this.profileNotificationBean != null;
	}

	public boolean isUnbanned() {
		return checkCommandBean() ? commandBean.isUnbanned() : false;
	}

	public boolean checkCommandBean() {
		if ( message == null ) return false;
		// Parsed lazily and cached; if valueOf returns null, the parse is retried on every later
		// call.
		if ( commandBean == null ) commandBean = CommandBean.valueOf( message, shop_id );
		return commandBean != null;
	}

	public CommandBean getCommandBean() {
		checkCommandBean();
		return commandBean;
	}

	public ChatMessage setCommandBean( CommandBean commandBean ) {
		this.commandBean = commandBean;
		return this;
	}

	/**
	 * 是否已删除,被踢
	 */
	public boolean isKicked() {
		return checkCommandBean() ? commandBean.isKicked() : false;
	}

	public static ChatMessage createImageMessage( Context context, UserInfo info, String sendId, File file, String mimetype, Conversation.ConversationType conversationType ) {
		ChatMessage chatMessage = null;
		try {
			String extra = null;
			// Strips a "file:" prefix so the path can be opened as a plain file.
			if ( file.getPath().startsWith( "file:" ) ) {
				file = new File( file.getPath().replace( "file:", "" ) );
			}
			FileModel fileModel = new FileModel( file.getPath() );
			// Also fills fileModel's image width and height, which the sizing below depends on.
			extra = calculatePictureSize( file.getPath(), fileModel ).toString();

			FileInputStream inputStream = new FileInputStream( file );
			Bitmap bitmap = null;
			try {
				int length = Utils.dp2px( JalvadorApplication.instance, 160 );
				Point point = Utils.getPictureSize( fileModel.getImageWidth(), fileModel.getImageHeight(), length, length, 0, 0, 0, 0 );
				// Scales the image to fit a 160dp square box; get() waits for the load, so the
				// calling thread blocks until it finishes.
				bitmap = Glide.with( context ).load( file ).asBitmap().fitCenter().into( point.x, point.y ).get();
			} catch ( Exception e ) {
				e.printStackTrace();
				// The stream opened above is read only in this fallback, when the Glide load
				// throws.
				bitmap = BitmapFactory.decodeStream( inputStream );
			}
			inputStream.close();
			// Reached when both decoders fail; the caller receives null and must handle it.
			if ( bitmap == null ) {
				ToastUtil.showMessage( context, "图片错误" );
				return null;
			}
			/*启用缩略图模式*/
			File path = new File( Environment.getExternalStorageDirectory(), "yl/thumb" );
			// A compressed JPEG copy at quality 60 goes to external storage, named by the current
			// millisecond, and is sent as the thumbnail while the local URI keeps the original
			// file.
			if ( !path.exists() ) {
				path.mkdirs();
			}
			File imageThum = new File( path, System.currentTimeMillis() + ".jpg" );
			imageThum.createNewFile();
			FileOutputStream outputStream = new FileOutputStream( imageThum );
			bitmap.compress( Bitmap.CompressFormat.JPEG, 60, outputStream );
			outputStream.flush();
			outputStream.close();
			ImageMessage imageMsg = ImageMessage.obtain( Uri.fromFile( imageThum ), Uri.fromFile( file ) );//拿缩略图来生成发送
			Message message = new Message();
			message.setSentStatus( Message.SentStatus.SENDING );
			// The sender id comes from the passed UserInfo here, whereas the other factories use
			// the stored shop id.
			message.setSenderUserId( info.getUserId() );
			message.setContent( imageMsg );//设置缩略图

			message.setConversationType( conversationType );
			imageMsg.setExtra( extra );
			imageMsg.setUserInfo( info );

			fileModel.setMediaType( mimetype );
			fileModel.setFileSize( (int) file.length() );
			fileModel.setUploadProgress( 0, fileModel.getFileSize() );
			fileModel.setPreview( "file://" + imageThum.getPath() );
			fileModel.setRemoteUrl( "file://" + file.getPath() );//本地原图
			chatMessage = new ChatMessage( context, message );
			chatMessage.setMessageId( sendId );
			chatMessage.setFileModel( fileModel );
			chatMessage.setTimeStamp( System.currentTimeMillis() / 1000 );
			chatMessage.setAttachmentState( 1012 );
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		return chatMessage;
	}

	/**
	 * inJustDecodeBounds reads only the header; if decoding fails, Android leaves outWidth and
	 * outHeight at -1, and those values are stored and put into the JSON.
	 */
	private static JSONObject calculatePictureSize( String file, FileModel fileModel ) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile( file, opt );
		JSONObject json = new JSONObject();
		try {
			int picW = opt.outWidth;
			int picH = opt.outHeight;

			fileModel.setImageWidth( picW );
			fileModel.setImageHeight( picH );
			json.put( "imagewidth", picW );
			json.put( "imageheight", picH );
			json.put( "type", "image" );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return json;
	}

	public static ChatMessage createVideoMessage( UserInfo info, String sendId, File file, Context context, String mimetype, Conversation.ConversationType conversationType ) {
		Uri uri = Uri.fromFile( file );
		// Video is sent as an ImageMessage whose thumbnail and local URI are the same file; the
		// "{type:video}" extra and the isVideo flag are what set it apart.
		ImageMessage imageMessage = ImageMessage.obtain( uri, uri );
		imageMessage.setExtra( "{type:video}" );

		Message message = new Message();
		message.setSentStatus( Message.SentStatus.SENDING );
		message.setSenderUserId( PreferenceUtil.getInstance().getShopId() );
		message.setContent( imageMessage );
		message.setConversationType( conversationType );
		imageMessage.setUserInfo( info );
		FileModel fileModel = new FileModel( file.getPath() );
		fileModel.setMediaType( mimetype );
		fileModel.setFileSize( (int) file.length() );
		fileModel.setUploadProgress( 0, fileModel.getFileSize() );
		fileModel.setPreview( FileContentDataController.getPreviewBase64( fileModel ) );
		ChatMessage chatMessage = new ChatMessage( context, message );
		chatMessage.setIsVideo( true );
		chatMessage.setMessageId( sendId );
		chatMessage.setFileModel( fileModel );
		chatMessage.setTimeStamp( System.currentTimeMillis() / 1000 );
		chatMessage.setAttachmentState( 1012 );
		return chatMessage;
	}

	/**
	 * Requires fileModel to be set beforehand. The image preview prefers the thumbnail URI, then
	 * the remote URI, then the local URI.
	 */
	public void setPreview() {
		MessageContent messageContent = message.getContent();
		if ( messageContent instanceof ImageMessage ) {
			ImageMessage imageMessage = (ImageMessage) messageContent;
			if ( imageMessage.getThumUri() != null ) {
				fileModel.setPreview( imageMessage.getThumUri().toString() );
			} else if ( imageMessage.getRemoteUri() != null ) {
				fileModel.setPreview( imageMessage.getRemoteUri().toString() );
			} else if ( imageMessage.getLocalUri() != null ) {
				fileModel.setPreview( imageMessage.getLocalUri().toString() );
			}

			if ( imageMessage.getRemoteUri() != null ) {
				fileModel.setRemoteUrl( imageMessage.getRemoteUri().toString() );
			}
		} else if ( messageContent instanceof VoiceMessage ) {
			VoiceMessage voiceMessage = (VoiceMessage) messageContent;
			fileModel.setPreview( voiceMessage.getUri().toString() );
			fileModel.setDuration( voiceMessage.getDuration() );
		}
	}

    public ChatMessage setMessage(Message message) {
        this.message = message;
        return this;
    }

	public boolean isVideo() {
		return isVideo;
	}

	public ChatMessage setIsVideo( boolean isVideo ) {
		this.isVideo = isVideo;
		return this;
	}

	public String getmimeType() {
		// isVideo is checked first because video messages carry ImageMessage content; any other
		// unrecognised content also reports the mp4 type.
		if ( isVideo() ) {
			return FileTypeTable.videoMimeTypeMap.get( "mp4" );
		} else if ( message.getContent() instanceof ImageMessage ) {
			return FileTypeTable.imageMimeTypeMap.get( "png" );
		} else if ( message.getContent() instanceof VoiceMessage ) {
			return FileTypeTable.audioMimeTypeMap.get( "mp3" );
		} else {
			return FileTypeTable.videoMimeTypeMap.get( "mp4" );
		}
	}

	public boolean getIsFromMe() {
		String msgFrom = message.getSenderUserId();
		// Returns false whenever any of the three ids is empty, so it needs stored preferences to
		// be present.
		if ( TextUtils.isEmpty( passport_id ) ) return false;
		if ( TextUtils.isEmpty( msgFrom ) ) return false;
		if ( TextUtils.isEmpty( shop_id ) ) return false;

		if ( msgFrom.equals( passport_id ) || msgFrom.equals( shop_id ) ) {
			return true;
		} else {
			return false;
		}
	}

	public RongIMClient.MediaType getMediaType() {
		MessageContent messageContent = message.getContent();
		if ( messageContent instanceof VoiceMessage ) {
			return RongIMClient.MediaType.AUDIO;
		} else if ( messageContent instanceof ImageMessage ) {
			return RongIMClient.MediaType.IMAGE;
		} else {
			return RongIMClient.MediaType.VIDEO;
		}

	}

	public boolean isAudio() {
		if ( message == null ) return false;
		return message.getContent() instanceof VoiceMessage;
	}

	public String getMessageID() {
		// Falls back to the SDK's numeric message id when no send id was set, e.g. for messages
		// received from the server.
		return TextUtils.isEmpty( messageId ) ? String.valueOf( message.getMessageId() ) : getMessageId();
	}

	public Message getMessage() {
		return message;
	}

	public String getTextMsg() {
		if ( message == null ) return "";
		String msg = "";
		if ( message.getContent() instanceof TextMessage ) {
			TextMessage textMesage = (TextMessage) message.getContent();
			msg = textMesage.getContent();
		} else if ( message.getContent() instanceof GroupNotificationMessage ) {
			GroupNotificationMessage groupMessage = (GroupNotificationMessage) message.getContent();
			msg = groupMessage.getMessage();
		} else if ( message.getContent() instanceof InformationNotificationMessage ) {
			InformationNotificationMessage infoMessage = (InformationNotificationMessage) message.getContent();
			msg = infoMessage.getMessage();
		}
		return msg;
	}

	public boolean isMediaMessage() {
		if ( message == null ) return false;
		MessageContent messageContent = message.getContent();
		if ( messageContent instanceof VoiceMessage || messageContent instanceof ImageMessage ) {
			return true;
		}
		return false;
	}

	public boolean isTextMessage() {
		if ( message == null ) return false;
		MessageContent messageContent = message.getContent();
		if ( messageContent instanceof TextMessage ) {
			return true;
		}
		return false;
	}

	public Message.SentStatus getSentStatus() {
		return message.getSentStatus();
	}

	public ChatMessage setSentStatus( Message.SentStatus sentStatus ) {
		message.setSentStatus( sentStatus );
		return this;
	}

	public Message.ReceivedStatus getReceivedStatus() {
		return message.getReceivedStatus();
	}

	public ChatMessage setReceivedStatus( Message.ReceivedStatus receivedStatus ) {
		message.setReceivedStatus( receivedStatus );
		return this;
	}

	public long getSentTime() {
		return message.getSentTime();
	}

	public void setTimeStamp( long timeStamp ) {
		this.mTimeStamp = timeStamp;
	}

	public boolean isGroupMessage() {
		return isGroupMessage;
	}

	public ChatMessage setIsGroupMessage( boolean isGroupMessage ) {
		this.isGroupMessage = isGroupMessage;
		return this;
	}

	public FileModel getFileModel() {
		return fileModel;
	}

	public ChatMessage setFileModel( FileModel fileModel ) {
		this.fileModel = fileModel;
		return this;
	}

	public boolean isRead() {
		Message.MessageDirection messageDirection = message.getMessageDirection();
		// Messages in any other direction, including the user's own sent messages, report unread.
		if ( messageDirection != Message.MessageDirection.RECEIVE ) {
			return false;
		}

		if ( message.getReceivedStatus() != null ) {
			return message.getReceivedStatus().isRead();
		} else {
			return false;
		}
	}
	
	/**
	 * True for every state except 1009 and 1008, including the default 0.
	 */
	public boolean isSending(){
		return !(getAttachmentState() == 1009 || getAttachmentState() == 1008);
	}

	public int getAttachmentState() {
		return attachmentState;
	}

	public ChatMessage setAttachmentState( int attachmentState ) {
		this.attachmentState = attachmentState;
		return this;
	}

	public int getAttachmentType() {
		MessageContent messageContent = message.getContent();
		// Checked before the ImageMessage test because createVideoMessage builds its content as an
		// ImageMessage; text and other content fall through to 1008.
		if ( isVideo() ) {
			return 1006;
		} else if ( messageContent instanceof ImageMessage ) {
			return 1007;
		} else if ( messageContent instanceof VoiceMessage ) {
			return 1005;
		} else {
			return 1008;
		}
	}




}
