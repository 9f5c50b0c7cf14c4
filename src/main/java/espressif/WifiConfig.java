package espressif;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class WifiConfig {
    private WifiConfig() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf enum {@code WiFiConfigMsgType}
     */
    public enum WiFiConfigMsgType
            implements Internal.EnumLite {
        /**
         * <code>TypeCmdGetStatus = 0;</code>
         */
        TypeCmdGetStatus(0),
        /**
         * <code>TypeRespGetStatus = 1;</code>
         */
        TypeRespGetStatus(1),
        /**
         * <code>TypeCmdSetConfig = 2;</code>
         */
        TypeCmdSetConfig(2),
        /**
         * <code>TypeRespSetConfig = 3;</code>
         */
        TypeRespSetConfig(3),
        /**
         * <code>TypeCmdApplyConfig = 4;</code>
         */
        TypeCmdApplyConfig(4),
        /**
         * <code>TypeRespApplyConfig = 5;</code>
         */
        TypeRespApplyConfig(5),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>TypeCmdGetStatus = 0;</code>
         */
        public static final int TypeCmdGetStatus_VALUE = 0;
        /**
         * <code>TypeRespGetStatus = 1;</code>
         */
        public static final int TypeRespGetStatus_VALUE = 1;
        /**
         * <code>TypeCmdSetConfig = 2;</code>
         */
        public static final int TypeCmdSetConfig_VALUE = 2;
        /**
         * <code>TypeRespSetConfig = 3;</code>
         */
        public static final int TypeRespSetConfig_VALUE = 3;
        /**
         * <code>TypeCmdApplyConfig = 4;</code>
         */
        public static final int TypeCmdApplyConfig_VALUE = 4;
        /**
         * <code>TypeRespApplyConfig = 5;</code>
         */
        public static final int TypeRespApplyConfig_VALUE = 5;


        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static WiFiConfigMsgType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static WiFiConfigMsgType forNumber(int value) {
            switch (value) {
                case 0:
                    return TypeCmdGetStatus;
                case 1:
                    return TypeRespGetStatus;
                case 2:
                    return TypeCmdSetConfig;
                case 3:
                    return TypeRespSetConfig;
                case 4:
                    return TypeCmdApplyConfig;
                case 5:
                    return TypeRespApplyConfig;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<WiFiConfigMsgType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                WiFiConfigMsgType> internalValueMap =
                new Internal.EnumLiteMap<WiFiConfigMsgType>() {
                    public WiFiConfigMsgType findValueByNumber(int number) {
                        return WiFiConfigMsgType.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return WiFiConfigMsgTypeVerifier.INSTANCE;
        }

        private static final class WiFiConfigMsgTypeVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new WiFiConfigMsgTypeVerifier();

            @Override
            public boolean isInRange(int number) {
                return WiFiConfigMsgType.forNumber(number) != null;
            }
        }

        private final int value;

        private WiFiConfigMsgType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:WiFiConfigMsgType)
    }

    public interface WiFiConfigPayloadOrBuilder extends
            // @@protoc_insertion_point(interface_extends:WiFiConfigPayload)
            MessageLiteOrBuilder {

        /**
         * <code>.WiFiConfigMsgType msg = 1;</code>
         *
         * @return The enum numeric value on the wire for msg.
         */
        int getMsgValue();

        /**
         * <code>.WiFiConfigMsgType msg = 1;</code>
         *
         * @return The msg.
         */
        WiFiConfigMsgType getMsg();

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdGetStatus cmd_get_status = 10;</code>
         *
         * @return Whether the cmdGetStatus field is set.
         */
        boolean hasCmdGetStatus();

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdGetStatus cmd_get_status = 10;</code>
         *
         * @return The cmdGetStatus.
         */
        CmdGetStatus getCmdGetStatus();

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespGetStatus resp_get_status = 11;</code>
         *
         * @return Whether the respGetStatus field is set.
         */
        boolean hasRespGetStatus();

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespGetStatus resp_get_status = 11;</code>
         *
         * @return The respGetStatus.
         */
        RespGetStatus getRespGetStatus();

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdSetConfig cmd_set_config = 12;</code>
         *
         * @return Whether the cmdSetConfig field is set.
         */
        boolean hasCmdSetConfig();

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdSetConfig cmd_set_config = 12;</code>
         *
         * @return The cmdSetConfig.
         */
        CmdSetConfig getCmdSetConfig();

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespSetConfig resp_set_config = 13;</code>
         *
         * @return Whether the respSetConfig field is set.
         */
        boolean hasRespSetConfig();

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespSetConfig resp_set_config = 13;</code>
         *
         * @return The respSetConfig.
         */
        RespSetConfig getRespSetConfig();

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
         *
         * @return Whether the cmdApplyConfig field is set.
         */
        boolean hasCmdApplyConfig();

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
         *
         * @return The cmdApplyConfig.
         */
        CmdApplyConfig getCmdApplyConfig();

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespApplyConfig resp_apply_config = 15;</code>
         *
         * @return Whether the respApplyConfig field is set.
         */
        boolean hasRespApplyConfig();

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespApplyConfig resp_apply_config = 15;</code>
         *
         * @return The respApplyConfig.
         */
        RespApplyConfig getRespApplyConfig();

        public WiFiConfigPayload.PayloadCase getPayloadCase();
    }

    /**
     * Protobuf type {@code WiFiConfigPayload}
     */
    public static final class WiFiConfigPayload extends
            GeneratedMessageLite<
                    WiFiConfigPayload, WiFiConfigPayload.Builder> implements
            // @@protoc_insertion_point(message_implements:WiFiConfigPayload)
            WiFiConfigPayloadOrBuilder {
        private WiFiConfigPayload() {
        }

        private int payloadCase_ = 0;
        private Object payload_;

        /**
         * Protobuf enum {@code PayloadCase}
         */
        public enum PayloadCase
                implements Internal.EnumLite {
            CMD_GET_STATUS(10),
            RESP_GET_STATUS(11),
            CMD_SET_CONFIG(12),
            RESP_SET_CONFIG(13),
            CMD_APPLY_CONFIG(14),
            RESP_APPLY_CONFIG(15),
            PAYLOAD_NOT_SET(0);
            private final int value;

            private PayloadCase(int value) {
                this.value = value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static PayloadCase valueOf(int value) {
                return forNumber(value);
            }

            public static PayloadCase forNumber(int value) {
                switch (value) {
                    case 10:
                        return CMD_GET_STATUS;
                    case 11:
                        return RESP_GET_STATUS;
                    case 12:
                        return CMD_SET_CONFIG;
                    case 13:
                        return RESP_SET_CONFIG;
                    case 14:
                        return CMD_APPLY_CONFIG;
                    case 15:
                        return RESP_APPLY_CONFIG;
                    case 0:
                        return PAYLOAD_NOT_SET;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        ;

        @Override
        public WiFiConfigPayload.PayloadCase
        getPayloadCase() {
            return WiFiConfigPayload.PayloadCase.forNumber(
                    payloadCase_);
        }

        private void clearPayload() {
            payloadCase_ = 0;
            payload_ = null;
        }

        public static final int MSG_FIELD_NUMBER = 1;
        private int msg_;

        /**
         * <code>.WiFiConfigMsgType msg = 1;</code>
         *
         * @return The enum numeric value on the wire for msg.
         */
        @Override
        public int getMsgValue() {
            return msg_;
        }

        /**
         * <code>.WiFiConfigMsgType msg = 1;</code>
         *
         * @return The msg.
         */
        @Override
        public WiFiConfigMsgType getMsg() {
            WiFiConfigMsgType result = WiFiConfigMsgType.forNumber(msg_);
            return result == null ? WiFiConfigMsgType.UNRECOGNIZED : result;
        }

        /**
         * <code>.WiFiConfigMsgType msg = 1;</code>
         *
         * @param value The enum numeric value on the wire for msg to set.
         */
        private void setMsgValue(int value) {
            msg_ = value;
        }

        /**
         * <code>.WiFiConfigMsgType msg = 1;</code>
         *
         * @param value The msg to set.
         */
        private void setMsg(WiFiConfigMsgType value) {
            value.getClass();
            msg_ = value.getNumber();

        }

        /**
         * <code>.WiFiConfigMsgType msg = 1;</code>
         */
        private void clearMsg() {

            msg_ = 0;
        }

        public static final int CMD_GET_STATUS_FIELD_NUMBER = 10;

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdGetStatus cmd_get_status = 10;</code>
         *
         * @return Whether the cmdGetStatus field is set.
         */
        @Override
        public boolean hasCmdGetStatus() {
            return payloadCase_ == 10;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdGetStatus cmd_get_status = 10;</code>
         *
         * @return The cmdGetStatus.
         */
        @Override
        public CmdGetStatus getCmdGetStatus() {
            if (payloadCase_ == 10) {
                return (CmdGetStatus) payload_;
            }
            return CmdGetStatus.getDefaultInstance();
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdGetStatus cmd_get_status = 10;</code>
         */
        private void setCmdGetStatus(CmdGetStatus value) {
            value.getClass();
            payload_ = value;
            payloadCase_ = 10;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdGetStatus cmd_get_status = 10;</code>
         */
        private void setCmdGetStatus(
                CmdGetStatus.Builder builderForValue) {
            payload_ = builderForValue.build();
            payloadCase_ = 10;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdGetStatus cmd_get_status = 10;</code>
         */
        private void mergeCmdGetStatus(CmdGetStatus value) {
            value.getClass();
            if (payloadCase_ == 10
                    && payload_ != CmdGetStatus.getDefaultInstance()) {
                payload_ = CmdGetStatus.newBuilder((CmdGetStatus) payload_)
                        .mergeFrom(value).buildPartial();
            } else {
                payload_ = value;
            }
            payloadCase_ = 10;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdGetStatus cmd_get_status = 10;</code>
         */
        private void clearCmdGetStatus() {
            if (payloadCase_ == 10) {
                payloadCase_ = 0;
                payload_ = null;
            }
        }

        public static final int RESP_GET_STATUS_FIELD_NUMBER = 11;

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespGetStatus resp_get_status = 11;</code>
         *
         * @return Whether the respGetStatus field is set.
         */
        @Override
        public boolean hasRespGetStatus() {
            return payloadCase_ == 11;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespGetStatus resp_get_status = 11;</code>
         *
         * @return The respGetStatus.
         */
        @Override
        public RespGetStatus getRespGetStatus() {
            if (payloadCase_ == 11) {
                return (RespGetStatus) payload_;
            }
            return RespGetStatus.getDefaultInstance();
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespGetStatus resp_get_status = 11;</code>
         */
        private void setRespGetStatus(RespGetStatus value) {
            value.getClass();
            payload_ = value;
            payloadCase_ = 11;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespGetStatus resp_get_status = 11;</code>
         */
        private void setRespGetStatus(
                RespGetStatus.Builder builderForValue) {
            payload_ = builderForValue.build();
            payloadCase_ = 11;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespGetStatus resp_get_status = 11;</code>
         */
        private void mergeRespGetStatus(RespGetStatus value) {
            value.getClass();
            if (payloadCase_ == 11
                    && payload_ != RespGetStatus.getDefaultInstance()) {
                payload_ = RespGetStatus.newBuilder((RespGetStatus) payload_)
                        .mergeFrom(value).buildPartial();
            } else {
                payload_ = value;
            }
            payloadCase_ = 11;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespGetStatus resp_get_status = 11;</code>
         */
        private void clearRespGetStatus() {
            if (payloadCase_ == 11) {
                payloadCase_ = 0;
                payload_ = null;
            }
        }

        public static final int CMD_SET_CONFIG_FIELD_NUMBER = 12;

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdSetConfig cmd_set_config = 12;</code>
         *
         * @return Whether the cmdSetConfig field is set.
         */
        @Override
        public boolean hasCmdSetConfig() {
            return payloadCase_ == 12;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdSetConfig cmd_set_config = 12;</code>
         *
         * @return The cmdSetConfig.
         */
        @Override
        public CmdSetConfig getCmdSetConfig() {
            if (payloadCase_ == 12) {
                return (CmdSetConfig) payload_;
            }
            return CmdSetConfig.getDefaultInstance();
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdSetConfig cmd_set_config = 12;</code>
         */
        private void setCmdSetConfig(CmdSetConfig value) {
            value.getClass();
            payload_ = value;
            payloadCase_ = 12;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdSetConfig cmd_set_config = 12;</code>
         */
        private void setCmdSetConfig(
                CmdSetConfig.Builder builderForValue) {
            payload_ = builderForValue.build();
            payloadCase_ = 12;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdSetConfig cmd_set_config = 12;</code>
         */
        private void mergeCmdSetConfig(CmdSetConfig value) {
            value.getClass();
            if (payloadCase_ == 12
                    && payload_ != CmdSetConfig.getDefaultInstance()) {
                payload_ = CmdSetConfig.newBuilder((CmdSetConfig) payload_)
                        .mergeFrom(value).buildPartial();
            } else {
                payload_ = value;
            }
            payloadCase_ = 12;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdSetConfig cmd_set_config = 12;</code>
         */
        private void clearCmdSetConfig() {
            if (payloadCase_ == 12) {
                payloadCase_ = 0;
                payload_ = null;
            }
        }

        public static final int RESP_SET_CONFIG_FIELD_NUMBER = 13;

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespSetConfig resp_set_config = 13;</code>
         *
         * @return Whether the respSetConfig field is set.
         */
        @Override
        public boolean hasRespSetConfig() {
            return payloadCase_ == 13;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespSetConfig resp_set_config = 13;</code>
         *
         * @return The respSetConfig.
         */
        @Override
        public RespSetConfig getRespSetConfig() {
            if (payloadCase_ == 13) {
                return (RespSetConfig) payload_;
            }
            return RespSetConfig.getDefaultInstance();
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespSetConfig resp_set_config = 13;</code>
         */
        private void setRespSetConfig(RespSetConfig value) {
            value.getClass();
            payload_ = value;
            payloadCase_ = 13;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespSetConfig resp_set_config = 13;</code>
         */
        private void setRespSetConfig(
                RespSetConfig.Builder builderForValue) {
            payload_ = builderForValue.build();
            payloadCase_ = 13;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespSetConfig resp_set_config = 13;</code>
         */
        private void mergeRespSetConfig(RespSetConfig value) {
            value.getClass();
            if (payloadCase_ == 13
                    && payload_ != RespSetConfig.getDefaultInstance()) {
                payload_ = RespSetConfig.newBuilder((RespSetConfig) payload_)
                        .mergeFrom(value).buildPartial();
            } else {
                payload_ = value;
            }
            payloadCase_ = 13;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespSetConfig resp_set_config = 13;</code>
         */
        private void clearRespSetConfig() {
            if (payloadCase_ == 13) {
                payloadCase_ = 0;
                payload_ = null;
            }
        }

        public static final int CMD_APPLY_CONFIG_FIELD_NUMBER = 14;

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
         *
         * @return Whether the cmdApplyConfig field is set.
         */
        @Override
        public boolean hasCmdApplyConfig() {
            return payloadCase_ == 14;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
         *
         * @return The cmdApplyConfig.
         */
        @Override
        public CmdApplyConfig getCmdApplyConfig() {
            if (payloadCase_ == 14) {
                return (CmdApplyConfig) payload_;
            }
            return CmdApplyConfig.getDefaultInstance();
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
         */
        private void setCmdApplyConfig(CmdApplyConfig value) {
            value.getClass();
            payload_ = value;
            payloadCase_ = 14;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
         */
        private void setCmdApplyConfig(
                CmdApplyConfig.Builder builderForValue) {
            payload_ = builderForValue.build();
            payloadCase_ = 14;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
         */
        private void mergeCmdApplyConfig(CmdApplyConfig value) {
            value.getClass();
            if (payloadCase_ == 14
                    && payload_ != CmdApplyConfig.getDefaultInstance()) {
                payload_ = CmdApplyConfig.newBuilder((CmdApplyConfig) payload_)
                        .mergeFrom(value).buildPartial();
            } else {
                payload_ = value;
            }
            payloadCase_ = 14;
        }

        /**
         * <pre>
         * Request message from host to slave
         * </pre>
         *
         * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
         */
        private void clearCmdApplyConfig() {
            if (payloadCase_ == 14) {
                payloadCase_ = 0;
                payload_ = null;
            }
        }

        public static final int RESP_APPLY_CONFIG_FIELD_NUMBER = 15;

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespApplyConfig resp_apply_config = 15;</code>
         *
         * @return Whether the respApplyConfig field is set.
         */
        @Override
        public boolean hasRespApplyConfig() {
            return payloadCase_ == 15;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespApplyConfig resp_apply_config = 15;</code>
         *
         * @return The respApplyConfig.
         */
        @Override
        public RespApplyConfig getRespApplyConfig() {
            if (payloadCase_ == 15) {
                return (RespApplyConfig) payload_;
            }
            return RespApplyConfig.getDefaultInstance();
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespApplyConfig resp_apply_config = 15;</code>
         */
        private void setRespApplyConfig(RespApplyConfig value) {
            value.getClass();
            payload_ = value;
            payloadCase_ = 15;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespApplyConfig resp_apply_config = 15;</code>
         */
        private void setRespApplyConfig(
                RespApplyConfig.Builder builderForValue) {
            payload_ = builderForValue.build();
            payloadCase_ = 15;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespApplyConfig resp_apply_config = 15;</code>
         */
        private void mergeRespApplyConfig(RespApplyConfig value) {
            value.getClass();
            if (payloadCase_ == 15
                    && payload_ != RespApplyConfig.getDefaultInstance()) {
                payload_ = RespApplyConfig.newBuilder((RespApplyConfig) payload_)
                        .mergeFrom(value).buildPartial();
            } else {
                payload_ = value;
            }
            payloadCase_ = 15;
        }

        /**
         * <pre>
         * Response message from slave to host
         * </pre>
         *
         * <code>.RespApplyConfig resp_apply_config = 15;</code>
         */
        private void clearRespApplyConfig() {
            if (payloadCase_ == 15) {
                payloadCase_ = 0;
                payload_ = null;
            }
        }

        public static WiFiConfigPayload parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static WiFiConfigPayload parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WiFiConfigPayload parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static WiFiConfigPayload parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WiFiConfigPayload parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static WiFiConfigPayload parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WiFiConfigPayload parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static WiFiConfigPayload parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WiFiConfigPayload parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WiFiConfigPayload parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WiFiConfigPayload parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static WiFiConfigPayload parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WiFiConfigPayload.Builder newBuilder() {
            return (WiFiConfigPayload.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static WiFiConfigPayload.Builder newBuilder(WiFiConfigPayload prototype) {
            return (WiFiConfigPayload.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code WiFiConfigPayload}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        WiFiConfigPayload, WiFiConfigPayload.Builder> implements
                // @@protoc_insertion_point(builder_implements:WiFiConfigPayload)
                WiFiConfigPayloadOrBuilder {
            // Construct using espressif.WifiConfig.WiFiConfigPayload.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public WiFiConfigPayload.PayloadCase
            getPayloadCase() {
                return instance.getPayloadCase();
            }

            public Builder clearPayload() {
                copyOnWrite();
                instance.clearPayload();
                return this;
            }


            /**
             * <code>.WiFiConfigMsgType msg = 1;</code>
             *
             * @return The enum numeric value on the wire for msg.
             */
            @Override
            public int getMsgValue() {
                return instance.getMsgValue();
            }

            /**
             * <code>.WiFiConfigMsgType msg = 1;</code>
             *
             * @param value The enum numeric value on the wire for msg to set.
             * @return This builder for chaining.
             */
            public Builder setMsgValue(int value) {
                copyOnWrite();
                instance.setMsgValue(value);
                return this;
            }

            /**
             * <code>.WiFiConfigMsgType msg = 1;</code>
             *
             * @return The msg.
             */
            @Override
            public WiFiConfigMsgType getMsg() {
                return instance.getMsg();
            }

            /**
             * <code>.WiFiConfigMsgType msg = 1;</code>
             *
             * @param value The msg to set.
             * @return This builder for chaining.
             */
            public Builder setMsg(WiFiConfigMsgType value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            /**
             * <code>.WiFiConfigMsgType msg = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdGetStatus cmd_get_status = 10;</code>
             *
             * @return Whether the cmdGetStatus field is set.
             */
            @Override
            public boolean hasCmdGetStatus() {
                return instance.hasCmdGetStatus();
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdGetStatus cmd_get_status = 10;</code>
             *
             * @return The cmdGetStatus.
             */
            @Override
            public CmdGetStatus getCmdGetStatus() {
                return instance.getCmdGetStatus();
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdGetStatus cmd_get_status = 10;</code>
             */
            public Builder setCmdGetStatus(CmdGetStatus value) {
                copyOnWrite();
                instance.setCmdGetStatus(value);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdGetStatus cmd_get_status = 10;</code>
             */
            public Builder setCmdGetStatus(
                    CmdGetStatus.Builder builderForValue) {
                copyOnWrite();
                instance.setCmdGetStatus(builderForValue);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdGetStatus cmd_get_status = 10;</code>
             */
            public Builder mergeCmdGetStatus(CmdGetStatus value) {
                copyOnWrite();
                instance.mergeCmdGetStatus(value);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdGetStatus cmd_get_status = 10;</code>
             */
            public Builder clearCmdGetStatus() {
                copyOnWrite();
                instance.clearCmdGetStatus();
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespGetStatus resp_get_status = 11;</code>
             *
             * @return Whether the respGetStatus field is set.
             */
            @Override
            public boolean hasRespGetStatus() {
                return instance.hasRespGetStatus();
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespGetStatus resp_get_status = 11;</code>
             *
             * @return The respGetStatus.
             */
            @Override
            public RespGetStatus getRespGetStatus() {
                return instance.getRespGetStatus();
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespGetStatus resp_get_status = 11;</code>
             */
            public Builder setRespGetStatus(RespGetStatus value) {
                copyOnWrite();
                instance.setRespGetStatus(value);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespGetStatus resp_get_status = 11;</code>
             */
            public Builder setRespGetStatus(
                    RespGetStatus.Builder builderForValue) {
                copyOnWrite();
                instance.setRespGetStatus(builderForValue);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespGetStatus resp_get_status = 11;</code>
             */
            public Builder mergeRespGetStatus(RespGetStatus value) {
                copyOnWrite();
                instance.mergeRespGetStatus(value);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespGetStatus resp_get_status = 11;</code>
             */
            public Builder clearRespGetStatus() {
                copyOnWrite();
                instance.clearRespGetStatus();
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdSetConfig cmd_set_config = 12;</code>
             *
             * @return Whether the cmdSetConfig field is set.
             */
            @Override
            public boolean hasCmdSetConfig() {
                return instance.hasCmdSetConfig();
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdSetConfig cmd_set_config = 12;</code>
             *
             * @return The cmdSetConfig.
             */
            @Override
            public CmdSetConfig getCmdSetConfig() {
                return instance.getCmdSetConfig();
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdSetConfig cmd_set_config = 12;</code>
             */
            public Builder setCmdSetConfig(CmdSetConfig value) {
                copyOnWrite();
                instance.setCmdSetConfig(value);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdSetConfig cmd_set_config = 12;</code>
             */
            public Builder setCmdSetConfig(
                    CmdSetConfig.Builder builderForValue) {
                copyOnWrite();
                instance.setCmdSetConfig(builderForValue);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdSetConfig cmd_set_config = 12;</code>
             */
            public Builder mergeCmdSetConfig(CmdSetConfig value) {
                copyOnWrite();
                instance.mergeCmdSetConfig(value);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdSetConfig cmd_set_config = 12;</code>
             */
            public Builder clearCmdSetConfig() {
                copyOnWrite();
                instance.clearCmdSetConfig();
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespSetConfig resp_set_config = 13;</code>
             *
             * @return Whether the respSetConfig field is set.
             */
            @Override
            public boolean hasRespSetConfig() {
                return instance.hasRespSetConfig();
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespSetConfig resp_set_config = 13;</code>
             *
             * @return The respSetConfig.
             */
            @Override
            public RespSetConfig getRespSetConfig() {
                return instance.getRespSetConfig();
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespSetConfig resp_set_config = 13;</code>
             */
            public Builder setRespSetConfig(RespSetConfig value) {
                copyOnWrite();
                instance.setRespSetConfig(value);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespSetConfig resp_set_config = 13;</code>
             */
            public Builder setRespSetConfig(
                    RespSetConfig.Builder builderForValue) {
                copyOnWrite();
                instance.setRespSetConfig(builderForValue);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespSetConfig resp_set_config = 13;</code>
             */
            public Builder mergeRespSetConfig(RespSetConfig value) {
                copyOnWrite();
                instance.mergeRespSetConfig(value);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespSetConfig resp_set_config = 13;</code>
             */
            public Builder clearRespSetConfig() {
                copyOnWrite();
                instance.clearRespSetConfig();
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
             *
             * @return Whether the cmdApplyConfig field is set.
             */
            @Override
            public boolean hasCmdApplyConfig() {
                return instance.hasCmdApplyConfig();
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
             *
             * @return The cmdApplyConfig.
             */
            @Override
            public CmdApplyConfig getCmdApplyConfig() {
                return instance.getCmdApplyConfig();
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
             */
            public Builder setCmdApplyConfig(CmdApplyConfig value) {
                copyOnWrite();
                instance.setCmdApplyConfig(value);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
             */
            public Builder setCmdApplyConfig(
                    CmdApplyConfig.Builder builderForValue) {
                copyOnWrite();
                instance.setCmdApplyConfig(builderForValue);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
             */
            public Builder mergeCmdApplyConfig(CmdApplyConfig value) {
                copyOnWrite();
                instance.mergeCmdApplyConfig(value);
                return this;
            }

            /**
             * <pre>
             * Request message from host to slave
             * </pre>
             *
             * <code>.CmdApplyConfig cmd_apply_config = 14;</code>
             */
            public Builder clearCmdApplyConfig() {
                copyOnWrite();
                instance.clearCmdApplyConfig();
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespApplyConfig resp_apply_config = 15;</code>
             *
             * @return Whether the respApplyConfig field is set.
             */
            @Override
            public boolean hasRespApplyConfig() {
                return instance.hasRespApplyConfig();
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespApplyConfig resp_apply_config = 15;</code>
             *
             * @return The respApplyConfig.
             */
            @Override
            public RespApplyConfig getRespApplyConfig() {
                return instance.getRespApplyConfig();
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespApplyConfig resp_apply_config = 15;</code>
             */
            public Builder setRespApplyConfig(RespApplyConfig value) {
                copyOnWrite();
                instance.setRespApplyConfig(value);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespApplyConfig resp_apply_config = 15;</code>
             */
            public Builder setRespApplyConfig(
                    RespApplyConfig.Builder builderForValue) {
                copyOnWrite();
                instance.setRespApplyConfig(builderForValue);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespApplyConfig resp_apply_config = 15;</code>
             */
            public Builder mergeRespApplyConfig(RespApplyConfig value) {
                copyOnWrite();
                instance.mergeRespApplyConfig(value);
                return this;
            }

            /**
             * <pre>
             * Response message from slave to host
             * </pre>
             *
             * <code>.RespApplyConfig resp_apply_config = 15;</code>
             */
            public Builder clearRespApplyConfig() {
                copyOnWrite();
                instance.clearRespApplyConfig();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:WiFiConfigPayload)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WiFiConfigPayload();
                }
                case NEW_BUILDER: {
                    return new WiFiConfigPayload.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "payload_",
                            "payloadCase_",
                            "msg_",
                            CmdGetStatus.class,
                            RespGetStatus.class,
                            CmdSetConfig.class,
                            RespSetConfig.class,
                            CmdApplyConfig.class,
                            RespApplyConfig.class,
                    };
                    java.lang.String info =
                            "\u0000\u0007\u0001\u0000\u0001\u000f\u0007\u0000\u0000\u0000\u0001\f\n" +
                                    "<\u0000\u000b<\u0000\f<\u0000\r<\u0000\u000e<\u0000\u000f<" +
                                    "\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<WiFiConfigPayload> parser = PARSER;
                    if (parser == null) {
                        synchronized (WiFiConfigPayload.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<WiFiConfigPayload>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final WiFiConfigPayload DEFAULT_INSTANCE;

        static {
            WiFiConfigPayload defaultInstance = new WiFiConfigPayload();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    WiFiConfigPayload.class, defaultInstance);
        }

        public static WiFiConfigPayload getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<WiFiConfigPayload> PARSER;

        public static com.google.protobuf.Parser<WiFiConfigPayload> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CmdGetStatusOrBuilder extends
            // @@protoc_insertion_point(interface_extends:CmdGetStatus)
            MessageLiteOrBuilder {
    }

    /**
     * <pre>
     * Request for configuration status
     * </pre>
     *
     * Protobuf type {@code CmdGetStatus}
     */
    public static final class CmdGetStatus extends
            GeneratedMessageLite<
                    CmdGetStatus, CmdGetStatus.Builder> implements
            // @@protoc_insertion_point(message_implements:CmdGetStatus)
            CmdGetStatusOrBuilder {
        private CmdGetStatus() {
        }

        public static CmdGetStatus parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdGetStatus parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdGetStatus parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdGetStatus parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdGetStatus parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdGetStatus parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdGetStatus parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CmdGetStatus parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdGetStatus parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CmdGetStatus parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdGetStatus parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CmdGetStatus parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdGetStatus.Builder newBuilder() {
            return (CmdGetStatus.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static CmdGetStatus.Builder newBuilder(CmdGetStatus prototype) {
            return (CmdGetStatus.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * Request for configuration status
         * </pre>
         *
         * Protobuf type {@code CmdGetStatus}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CmdGetStatus, CmdGetStatus.Builder> implements
                // @@protoc_insertion_point(builder_implements:CmdGetStatus)
                CmdGetStatusOrBuilder {
            // Construct using espressif.WifiConfig.CmdGetStatus.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            // @@protoc_insertion_point(builder_scope:CmdGetStatus)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CmdGetStatus();
                }
                case NEW_BUILDER: {
                    return new CmdGetStatus.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = null;
                    java.lang.String info =
                            "\u0000\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CmdGetStatus> parser = PARSER;
                    if (parser == null) {
                        synchronized (CmdGetStatus.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<CmdGetStatus>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final CmdGetStatus DEFAULT_INSTANCE;

        static {
            CmdGetStatus defaultInstance = new CmdGetStatus();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    CmdGetStatus.class, defaultInstance);
        }

        public static CmdGetStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CmdGetStatus> PARSER;

        public static com.google.protobuf.Parser<CmdGetStatus> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface RespGetStatusOrBuilder extends
            // @@protoc_insertion_point(interface_extends:RespGetStatus)
            MessageLiteOrBuilder {

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The enum numeric value on the wire for status.
         */
        int getStatusValue();

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The status.
         */
        Constants.Status getStatus();

        /**
         * <code>.WifiStationState sta_state = 2;</code>
         *
         * @return The enum numeric value on the wire for staState.
         */
        int getStaStateValue();

        /**
         * <code>.WifiStationState sta_state = 2;</code>
         *
         * @return The staState.
         */
        WifiConstants.WifiStationState getStaState();

        /**
         * <code>.WifiConnectFailedReason fail_reason = 10;</code>
         *
         * @return The enum numeric value on the wire for failReason.
         */
        int getFailReasonValue();

        /**
         * <code>.WifiConnectFailedReason fail_reason = 10;</code>
         *
         * @return The failReason.
         */
        WifiConstants.WifiConnectFailedReason getFailReason();

        /**
         * <code>.WifiConnectedState connected = 11;</code>
         *
         * @return Whether the connected field is set.
         */
        boolean hasConnected();

        /**
         * <code>.WifiConnectedState connected = 11;</code>
         *
         * @return The connected.
         */
        WifiConstants.WifiConnectedState getConnected();

        public RespGetStatus.StateCase getStateCase();
    }

    /**
     * <pre>
     * Response for configuration status
     * </pre>
     *
     * Protobuf type {@code RespGetStatus}
     */
    public static final class RespGetStatus extends
            GeneratedMessageLite<
                    RespGetStatus, RespGetStatus.Builder> implements
            // @@protoc_insertion_point(message_implements:RespGetStatus)
            RespGetStatusOrBuilder {
        private RespGetStatus() {
        }

        private int stateCase_ = 0;
        private Object state_;

        /**
         * Protobuf enum {@code StateCase}
         */
        public enum StateCase
                implements Internal.EnumLite {
            FAIL_REASON(10),
            CONNECTED(11),
            STATE_NOT_SET(0);
            private final int value;

            private StateCase(int value) {
                this.value = value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static StateCase valueOf(int value) {
                return forNumber(value);
            }

            public static StateCase forNumber(int value) {
                switch (value) {
                    case 10:
                        return FAIL_REASON;
                    case 11:
                        return CONNECTED;
                    case 0:
                        return STATE_NOT_SET;
                    default:
                        return null;
                }
            }

            public int getNumber() {
                return this.value;
            }
        }

        ;

        @Override
        public RespGetStatus.StateCase
        getStateCase() {
            return RespGetStatus.StateCase.forNumber(
                    stateCase_);
        }

        private void clearState() {
            stateCase_ = 0;
            state_ = null;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The enum numeric value on the wire for status.
         */
        @Override
        public int getStatusValue() {
            return status_;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The status.
         */
        @Override
        public Constants.Status getStatus() {
            Constants.Status result = Constants.Status.forNumber(status_);
            return result == null ? Constants.Status.UNRECOGNIZED : result;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @param value The enum numeric value on the wire for status to set.
         */
        private void setStatusValue(int value) {
            status_ = value;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @param value The status to set.
         */
        private void setStatus(Constants.Status value) {
            value.getClass();
            status_ = value.getNumber();

        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         */
        private void clearStatus() {

            status_ = 0;
        }

        public static final int STA_STATE_FIELD_NUMBER = 2;
        private int staState_;

        /**
         * <code>.WifiStationState sta_state = 2;</code>
         *
         * @return The enum numeric value on the wire for staState.
         */
        @Override
        public int getStaStateValue() {
            return staState_;
        }

        /**
         * <code>.WifiStationState sta_state = 2;</code>
         *
         * @return The staState.
         */
        @Override
        public WifiConstants.WifiStationState getStaState() {
            WifiConstants.WifiStationState result = WifiConstants.WifiStationState.forNumber(staState_);
            return result == null ? WifiConstants.WifiStationState.UNRECOGNIZED : result;
        }

        /**
         * <code>.WifiStationState sta_state = 2;</code>
         *
         * @param value The enum numeric value on the wire for staState to set.
         */
        private void setStaStateValue(int value) {
            staState_ = value;
        }

        /**
         * <code>.WifiStationState sta_state = 2;</code>
         *
         * @param value The staState to set.
         */
        private void setStaState(WifiConstants.WifiStationState value) {
            value.getClass();
            staState_ = value.getNumber();

        }

        /**
         * <code>.WifiStationState sta_state = 2;</code>
         */
        private void clearStaState() {

            staState_ = 0;
        }

        /**
         * <code>.WifiConnectFailedReason fail_reason = 10;</code>
         *
         * @return The enum numeric value on the wire for failReason.
         */
        @Override
        public int getFailReasonValue() {
            if (stateCase_ == 10) {
                return (Integer) state_;
            }
            return 0;
        }

        /**
         * <code>.WifiConnectFailedReason fail_reason = 10;</code>
         *
         * @return The failReason.
         */
        @Override
        public WifiConstants.WifiConnectFailedReason getFailReason() {
            if (stateCase_ == 10) {
                WifiConstants.WifiConnectFailedReason result = WifiConstants.WifiConnectFailedReason.forNumber(
                        (Integer) state_);
                return result == null ? WifiConstants.WifiConnectFailedReason.UNRECOGNIZED : result;
            }
            return WifiConstants.WifiConnectFailedReason.AuthError;
        }

        /**
         * <code>.WifiConnectFailedReason fail_reason = 10;</code>
         *
         * @param value The enum numeric value on the wire for failReason to set.
         */
        private void setFailReasonValue(int value) {
            stateCase_ = 10;
            state_ = value;
        }

        /**
         * <code>.WifiConnectFailedReason fail_reason = 10;</code>
         *
         * @param value The failReason to set.
         */
        private void setFailReason(WifiConstants.WifiConnectFailedReason value) {
            value.getClass();
            stateCase_ = 10;
            state_ = value.getNumber();
        }

        /**
         * <code>.WifiConnectFailedReason fail_reason = 10;</code>
         */
        private void clearFailReason() {
            if (stateCase_ == 10) {
                stateCase_ = 0;
                state_ = null;
            }
        }

        public static final int CONNECTED_FIELD_NUMBER = 11;

        /**
         * <code>.WifiConnectedState connected = 11;</code>
         *
         * @return Whether the connected field is set.
         */
        @Override
        public boolean hasConnected() {
            return stateCase_ == 11;
        }

        /**
         * <code>.WifiConnectedState connected = 11;</code>
         *
         * @return The connected.
         */
        @Override
        public WifiConstants.WifiConnectedState getConnected() {
            if (stateCase_ == 11) {
                return (WifiConstants.WifiConnectedState) state_;
            }
            return WifiConstants.WifiConnectedState.getDefaultInstance();
        }

        /**
         * <code>.WifiConnectedState connected = 11;</code>
         */
        private void setConnected(WifiConstants.WifiConnectedState value) {
            value.getClass();
            state_ = value;
            stateCase_ = 11;
        }

        /**
         * <code>.WifiConnectedState connected = 11;</code>
         */
        private void setConnected(
                WifiConstants.WifiConnectedState.Builder builderForValue) {
            state_ = builderForValue.build();
            stateCase_ = 11;
        }

        /**
         * <code>.WifiConnectedState connected = 11;</code>
         */
        private void mergeConnected(WifiConstants.WifiConnectedState value) {
            value.getClass();
            if (stateCase_ == 11
                    && state_ != WifiConstants.WifiConnectedState.getDefaultInstance()) {
                state_ = WifiConstants.WifiConnectedState.newBuilder((WifiConstants.WifiConnectedState) state_)
                        .mergeFrom(value).buildPartial();
            } else {
                state_ = value;
            }
            stateCase_ = 11;
        }

        /**
         * <code>.WifiConnectedState connected = 11;</code>
         */
        private void clearConnected() {
            if (stateCase_ == 11) {
                stateCase_ = 0;
                state_ = null;
            }
        }

        public static RespGetStatus parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespGetStatus parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespGetStatus parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespGetStatus parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespGetStatus parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespGetStatus parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespGetStatus parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RespGetStatus parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespGetStatus parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RespGetStatus parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespGetStatus parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RespGetStatus parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespGetStatus.Builder newBuilder() {
            return (RespGetStatus.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static RespGetStatus.Builder newBuilder(RespGetStatus prototype) {
            return (RespGetStatus.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * Response for configuration status
         * </pre>
         *
         * Protobuf type {@code RespGetStatus}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RespGetStatus, RespGetStatus.Builder> implements
                // @@protoc_insertion_point(builder_implements:RespGetStatus)
                RespGetStatusOrBuilder {
            // Construct using espressif.WifiConfig.RespGetStatus.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public RespGetStatus.StateCase
            getStateCase() {
                return instance.getStateCase();
            }

            public Builder clearState() {
                copyOnWrite();
                instance.clearState();
                return this;
            }


            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return The enum numeric value on the wire for status.
             */
            @Override
            public int getStatusValue() {
                return instance.getStatusValue();
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @param value The enum numeric value on the wire for status to set.
             * @return This builder for chaining.
             */
            public Builder setStatusValue(int value) {
                copyOnWrite();
                instance.setStatusValue(value);
                return this;
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return The status.
             */
            @Override
            public Constants.Status getStatus() {
                return instance.getStatus();
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public Builder setStatus(Constants.Status value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            /**
             * <code>.WifiStationState sta_state = 2;</code>
             *
             * @return The enum numeric value on the wire for staState.
             */
            @Override
            public int getStaStateValue() {
                return instance.getStaStateValue();
            }

            /**
             * <code>.WifiStationState sta_state = 2;</code>
             *
             * @param value The enum numeric value on the wire for staState to set.
             * @return This builder for chaining.
             */
            public Builder setStaStateValue(int value) {
                copyOnWrite();
                instance.setStaStateValue(value);
                return this;
            }

            /**
             * <code>.WifiStationState sta_state = 2;</code>
             *
             * @return The staState.
             */
            @Override
            public WifiConstants.WifiStationState getStaState() {
                return instance.getStaState();
            }

            /**
             * <code>.WifiStationState sta_state = 2;</code>
             *
             * @param value The staState to set.
             * @return This builder for chaining.
             */
            public Builder setStaState(WifiConstants.WifiStationState value) {
                copyOnWrite();
                instance.setStaState(value);
                return this;
            }

            /**
             * <code>.WifiStationState sta_state = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearStaState() {
                copyOnWrite();
                instance.clearStaState();
                return this;
            }

            /**
             * <code>.WifiConnectFailedReason fail_reason = 10;</code>
             *
             * @return The enum numeric value on the wire for failReason.
             */
            @Override
            public int getFailReasonValue() {
                return instance.getFailReasonValue();
            }

            /**
             * <code>.WifiConnectFailedReason fail_reason = 10;</code>
             *
             * @param value The enum numeric value on the wire for failReason to set.
             * @return This builder for chaining.
             */
            public Builder setFailReasonValue(int value) {
                copyOnWrite();
                instance.setFailReasonValue(value);
                return this;
            }

            /**
             * <code>.WifiConnectFailedReason fail_reason = 10;</code>
             *
             * @return The failReason.
             */
            @Override
            public WifiConstants.WifiConnectFailedReason getFailReason() {
                return instance.getFailReason();
            }

            /**
             * <code>.WifiConnectFailedReason fail_reason = 10;</code>
             *
             * @param value The failReason to set.
             * @return This builder for chaining.
             */
            public Builder setFailReason(WifiConstants.WifiConnectFailedReason value) {
                copyOnWrite();
                instance.setFailReason(value);
                return this;
            }

            /**
             * <code>.WifiConnectFailedReason fail_reason = 10;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearFailReason() {
                copyOnWrite();
                instance.clearFailReason();
                return this;
            }

            /**
             * <code>.WifiConnectedState connected = 11;</code>
             *
             * @return Whether the connected field is set.
             */
            @Override
            public boolean hasConnected() {
                return instance.hasConnected();
            }

            /**
             * <code>.WifiConnectedState connected = 11;</code>
             *
             * @return The connected.
             */
            @Override
            public WifiConstants.WifiConnectedState getConnected() {
                return instance.getConnected();
            }

            /**
             * <code>.WifiConnectedState connected = 11;</code>
             */
            public Builder setConnected(WifiConstants.WifiConnectedState value) {
                copyOnWrite();
                instance.setConnected(value);
                return this;
            }

            /**
             * <code>.WifiConnectedState connected = 11;</code>
             */
            public Builder setConnected(
                    WifiConstants.WifiConnectedState.Builder builderForValue) {
                copyOnWrite();
                instance.setConnected(builderForValue);
                return this;
            }

            /**
             * <code>.WifiConnectedState connected = 11;</code>
             */
            public Builder mergeConnected(WifiConstants.WifiConnectedState value) {
                copyOnWrite();
                instance.mergeConnected(value);
                return this;
            }

            /**
             * <code>.WifiConnectedState connected = 11;</code>
             */
            public Builder clearConnected() {
                copyOnWrite();
                instance.clearConnected();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:RespGetStatus)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RespGetStatus();
                }
                case NEW_BUILDER: {
                    return new RespGetStatus.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "state_",
                            "stateCase_",
                            "status_",
                            "staState_",
                            WifiConstants.WifiConnectedState.class,
                    };
                    java.lang.String info =
                            "\u0000\u0004\u0001\u0000\u0001\u000b\u0004\u0000\u0000\u0000\u0001\f\u0002\f" +
                                    "\n?\u0000\u000b<\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<RespGetStatus> parser = PARSER;
                    if (parser == null) {
                        synchronized (RespGetStatus.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<RespGetStatus>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final RespGetStatus DEFAULT_INSTANCE;

        static {
            RespGetStatus defaultInstance = new RespGetStatus();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    RespGetStatus.class, defaultInstance);
        }

        public static RespGetStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RespGetStatus> PARSER;

        public static com.google.protobuf.Parser<RespGetStatus> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CmdSetConfigOrBuilder extends
            // @@protoc_insertion_point(interface_extends:CmdSetConfig)
            MessageLiteOrBuilder {

        /**
         * <code>bytes ssid = 1;</code>
         *
         * @return The ssid.
         */
        ByteString getSsid();

        /**
         * <code>bytes passphrase = 2;</code>
         *
         * @return The passphrase.
         */
        ByteString getPassphrase();

        /**
         * <code>bytes bssid = 3;</code>
         *
         * @return The bssid.
         */
        ByteString getBssid();

        /**
         * <code>int32 channel = 4;</code>
         *
         * @return The channel.
         */
        int getChannel();
    }

    /**
     * <pre>
     * Request for configuring slave in STA mode
     *
     * </pre>
     *
     * Protobuf type {@code CmdSetConfig}
     */
    public static final class CmdSetConfig extends
            GeneratedMessageLite<
                    CmdSetConfig, CmdSetConfig.Builder> implements
            // @@protoc_insertion_point(message_implements:CmdSetConfig)
            CmdSetConfigOrBuilder {
        private CmdSetConfig() {
            ssid_ = ByteString.EMPTY;
            passphrase_ = ByteString.EMPTY;
            bssid_ = ByteString.EMPTY;
        }

        public static final int SSID_FIELD_NUMBER = 1;
        private ByteString ssid_;

        /**
         * <code>bytes ssid = 1;</code>
         *
         * @return The ssid.
         */
        @Override
        public ByteString getSsid() {
            return ssid_;
        }

        /**
         * <code>bytes ssid = 1;</code>
         *
         * @param value The ssid to set.
         */
        private void setSsid(ByteString value) {
            value.getClass();
            ssid_ = value;
        }

        /**
         * <code>bytes ssid = 1;</code>
         */
        private void clearSsid() {

            ssid_ = getDefaultInstance().getSsid();
        }

        public static final int PASSPHRASE_FIELD_NUMBER = 2;
        private ByteString passphrase_;

        /**
         * <code>bytes passphrase = 2;</code>
         *
         * @return The passphrase.
         */
        @Override
        public ByteString getPassphrase() {
            return passphrase_;
        }

        /**
         * <code>bytes passphrase = 2;</code>
         *
         * @param value The passphrase to set.
         */
        private void setPassphrase(ByteString value) {
            value.getClass();
            passphrase_ = value;
        }

        /**
         * <code>bytes passphrase = 2;</code>
         */
        private void clearPassphrase() {

            passphrase_ = getDefaultInstance().getPassphrase();
        }

        public static final int BSSID_FIELD_NUMBER = 3;
        private ByteString bssid_;

        /**
         * <code>bytes bssid = 3;</code>
         *
         * @return The bssid.
         */
        @Override
        public ByteString getBssid() {
            return bssid_;
        }

        /**
         * <code>bytes bssid = 3;</code>
         *
         * @param value The bssid to set.
         */
        private void setBssid(ByteString value) {
            value.getClass();
            bssid_ = value;
        }

        /**
         * <code>bytes bssid = 3;</code>
         */
        private void clearBssid() {

            bssid_ = getDefaultInstance().getBssid();
        }

        public static final int CHANNEL_FIELD_NUMBER = 4;
        private int channel_;

        /**
         * <code>int32 channel = 4;</code>
         *
         * @return The channel.
         */
        @Override
        public int getChannel() {
            return channel_;
        }

        /**
         * <code>int32 channel = 4;</code>
         *
         * @param value The channel to set.
         */
        private void setChannel(int value) {

            channel_ = value;
        }

        /**
         * <code>int32 channel = 4;</code>
         */
        private void clearChannel() {

            channel_ = 0;
        }

        public static CmdSetConfig parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdSetConfig parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdSetConfig parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdSetConfig parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdSetConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdSetConfig parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdSetConfig parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CmdSetConfig parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdSetConfig parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CmdSetConfig parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdSetConfig parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CmdSetConfig parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdSetConfig.Builder newBuilder() {
            return (CmdSetConfig.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static CmdSetConfig.Builder newBuilder(CmdSetConfig prototype) {
            return (CmdSetConfig.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * Request for configuring slave in STA mode
         *
         * </pre>
         *
         * Protobuf type {@code CmdSetConfig}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CmdSetConfig, CmdSetConfig.Builder> implements
                // @@protoc_insertion_point(builder_implements:CmdSetConfig)
                CmdSetConfigOrBuilder {
            // Construct using espressif.WifiConfig.CmdSetConfig.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>bytes ssid = 1;</code>
             *
             * @return The ssid.
             */
            @Override
            public ByteString getSsid() {
                return instance.getSsid();
            }

            /**
             * <code>bytes ssid = 1;</code>
             *
             * @param value The ssid to set.
             * @return This builder for chaining.
             */
            public Builder setSsid(ByteString value) {
                copyOnWrite();
                instance.setSsid(value);
                return this;
            }

            /**
             * <code>bytes ssid = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearSsid() {
                copyOnWrite();
                instance.clearSsid();
                return this;
            }

            /**
             * <code>bytes passphrase = 2;</code>
             *
             * @return The passphrase.
             */
            @Override
            public ByteString getPassphrase() {
                return instance.getPassphrase();
            }

            /**
             * <code>bytes passphrase = 2;</code>
             *
             * @param value The passphrase to set.
             * @return This builder for chaining.
             */
            public Builder setPassphrase(ByteString value) {
                copyOnWrite();
                instance.setPassphrase(value);
                return this;
            }

            /**
             * <code>bytes passphrase = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearPassphrase() {
                copyOnWrite();
                instance.clearPassphrase();
                return this;
            }

            /**
             * <code>bytes bssid = 3;</code>
             *
             * @return The bssid.
             */
            @Override
            public ByteString getBssid() {
                return instance.getBssid();
            }

            /**
             * <code>bytes bssid = 3;</code>
             *
             * @param value The bssid to set.
             * @return This builder for chaining.
             */
            public Builder setBssid(ByteString value) {
                copyOnWrite();
                instance.setBssid(value);
                return this;
            }

            /**
             * <code>bytes bssid = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearBssid() {
                copyOnWrite();
                instance.clearBssid();
                return this;
            }

            /**
             * <code>int32 channel = 4;</code>
             *
             * @return The channel.
             */
            @Override
            public int getChannel() {
                return instance.getChannel();
            }

            /**
             * <code>int32 channel = 4;</code>
             *
             * @param value The channel to set.
             * @return This builder for chaining.
             */
            public Builder setChannel(int value) {
                copyOnWrite();
                instance.setChannel(value);
                return this;
            }

            /**
             * <code>int32 channel = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearChannel() {
                copyOnWrite();
                instance.clearChannel();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:CmdSetConfig)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CmdSetConfig();
                }
                case NEW_BUILDER: {
                    return new CmdSetConfig.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "ssid_",
                            "passphrase_",
                            "bssid_",
                            "channel_",
                    };
                    java.lang.String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002\n" +
                                    "\u0003\n\u0004\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CmdSetConfig> parser = PARSER;
                    if (parser == null) {
                        synchronized (CmdSetConfig.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<CmdSetConfig>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final CmdSetConfig DEFAULT_INSTANCE;

        static {
            CmdSetConfig defaultInstance = new CmdSetConfig();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    CmdSetConfig.class, defaultInstance);
        }

        public static CmdSetConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CmdSetConfig> PARSER;

        public static com.google.protobuf.Parser<CmdSetConfig> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface RespSetConfigOrBuilder extends
            // @@protoc_insertion_point(interface_extends:RespSetConfig)
            MessageLiteOrBuilder {

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The enum numeric value on the wire for status.
         */
        int getStatusValue();

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The status.
         */
        Constants.Status getStatus();
    }

    /**
     * <pre>
     * Response to configuration
     * </pre>
     *
     * Protobuf type {@code RespSetConfig}
     */
    public static final class RespSetConfig extends
            GeneratedMessageLite<
                    RespSetConfig, RespSetConfig.Builder> implements
            // @@protoc_insertion_point(message_implements:RespSetConfig)
            RespSetConfigOrBuilder {
        private RespSetConfig() {
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The enum numeric value on the wire for status.
         */
        @Override
        public int getStatusValue() {
            return status_;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The status.
         */
        @Override
        public Constants.Status getStatus() {
            Constants.Status result = Constants.Status.forNumber(status_);
            return result == null ? Constants.Status.UNRECOGNIZED : result;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @param value The enum numeric value on the wire for status to set.
         */
        private void setStatusValue(int value) {
            status_ = value;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @param value The status to set.
         */
        private void setStatus(Constants.Status value) {
            value.getClass();
            status_ = value.getNumber();

        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         */
        private void clearStatus() {

            status_ = 0;
        }

        public static RespSetConfig parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespSetConfig parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespSetConfig parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespSetConfig parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespSetConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespSetConfig parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespSetConfig parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RespSetConfig parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespSetConfig parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RespSetConfig parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespSetConfig parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RespSetConfig parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespSetConfig.Builder newBuilder() {
            return (RespSetConfig.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static RespSetConfig.Builder newBuilder(RespSetConfig prototype) {
            return (RespSetConfig.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * Response to configuration
         * </pre>
         *
         * Protobuf type {@code RespSetConfig}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RespSetConfig, RespSetConfig.Builder> implements
                // @@protoc_insertion_point(builder_implements:RespSetConfig)
                RespSetConfigOrBuilder {
            // Construct using espressif.WifiConfig.RespSetConfig.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return The enum numeric value on the wire for status.
             */
            @Override
            public int getStatusValue() {
                return instance.getStatusValue();
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @param value The enum numeric value on the wire for status to set.
             * @return This builder for chaining.
             */
            public Builder setStatusValue(int value) {
                copyOnWrite();
                instance.setStatusValue(value);
                return this;
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return The status.
             */
            @Override
            public Constants.Status getStatus() {
                return instance.getStatus();
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public Builder setStatus(Constants.Status value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:RespSetConfig)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RespSetConfig();
                }
                case NEW_BUILDER: {
                    return new RespSetConfig.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "status_",
                    };
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<RespSetConfig> parser = PARSER;
                    if (parser == null) {
                        synchronized (RespSetConfig.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<RespSetConfig>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final RespSetConfig DEFAULT_INSTANCE;

        static {
            RespSetConfig defaultInstance = new RespSetConfig();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    RespSetConfig.class, defaultInstance);
        }

        public static RespSetConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RespSetConfig> PARSER;

        public static com.google.protobuf.Parser<RespSetConfig> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CmdApplyConfigOrBuilder extends
            // @@protoc_insertion_point(interface_extends:CmdApplyConfig)
            MessageLiteOrBuilder {
    }

    /**
     * <pre>
     * Request for connecting to configured Wi-Fi AP
     * </pre>
     *
     * Protobuf type {@code CmdApplyConfig}
     */
    public static final class CmdApplyConfig extends
            GeneratedMessageLite<
                    CmdApplyConfig, CmdApplyConfig.Builder> implements
            // @@protoc_insertion_point(message_implements:CmdApplyConfig)
            CmdApplyConfigOrBuilder {
        private CmdApplyConfig() {
        }

        public static CmdApplyConfig parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdApplyConfig parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdApplyConfig parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdApplyConfig parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdApplyConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static CmdApplyConfig parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CmdApplyConfig parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CmdApplyConfig parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdApplyConfig parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CmdApplyConfig parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdApplyConfig parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static CmdApplyConfig parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CmdApplyConfig.Builder newBuilder() {
            return (CmdApplyConfig.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static CmdApplyConfig.Builder newBuilder(CmdApplyConfig prototype) {
            return (CmdApplyConfig.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * Request for connecting to configured Wi-Fi AP
         * </pre>
         *
         * Protobuf type {@code CmdApplyConfig}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CmdApplyConfig, CmdApplyConfig.Builder> implements
                // @@protoc_insertion_point(builder_implements:CmdApplyConfig)
                CmdApplyConfigOrBuilder {
            // Construct using espressif.WifiConfig.CmdApplyConfig.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            // @@protoc_insertion_point(builder_scope:CmdApplyConfig)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CmdApplyConfig();
                }
                case NEW_BUILDER: {
                    return new CmdApplyConfig.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = null;
                    java.lang.String info =
                            "\u0000\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CmdApplyConfig> parser = PARSER;
                    if (parser == null) {
                        synchronized (CmdApplyConfig.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<CmdApplyConfig>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final CmdApplyConfig DEFAULT_INSTANCE;

        static {
            CmdApplyConfig defaultInstance = new CmdApplyConfig();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    CmdApplyConfig.class, defaultInstance);
        }

        public static CmdApplyConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CmdApplyConfig> PARSER;

        public static com.google.protobuf.Parser<CmdApplyConfig> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface RespApplyConfigOrBuilder extends
            // @@protoc_insertion_point(interface_extends:RespApplyConfig)
            MessageLiteOrBuilder {

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The enum numeric value on the wire for status.
         */
        int getStatusValue();

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The status.
         */
        Constants.Status getStatus();
    }

    /**
     * <pre>
     * Response to apply configuration
     * </pre>
     *
     * Protobuf type {@code RespApplyConfig}
     */
    public static final class RespApplyConfig extends
            GeneratedMessageLite<
                    RespApplyConfig, RespApplyConfig.Builder> implements
            // @@protoc_insertion_point(message_implements:RespApplyConfig)
            RespApplyConfigOrBuilder {
        private RespApplyConfig() {
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The enum numeric value on the wire for status.
         */
        @Override
        public int getStatusValue() {
            return status_;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @return The status.
         */
        @Override
        public Constants.Status getStatus() {
            Constants.Status result = Constants.Status.forNumber(status_);
            return result == null ? Constants.Status.UNRECOGNIZED : result;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @param value The enum numeric value on the wire for status to set.
         */
        private void setStatusValue(int value) {
            status_ = value;
        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         *
         * @param value The status to set.
         */
        private void setStatus(Constants.Status value) {
            value.getClass();
            status_ = value.getNumber();

        }

        /**
         * <pre>
         * Status of request processing
         * </pre>
         *
         * <code>.Status status = 1;</code>
         */
        private void clearStatus() {

            status_ = 0;
        }

        public static RespApplyConfig parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespApplyConfig parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespApplyConfig parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespApplyConfig parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespApplyConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static RespApplyConfig parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RespApplyConfig parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RespApplyConfig parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespApplyConfig parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RespApplyConfig parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespApplyConfig parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static RespApplyConfig parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RespApplyConfig.Builder newBuilder() {
            return (RespApplyConfig.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static RespApplyConfig.Builder newBuilder(RespApplyConfig prototype) {
            return (RespApplyConfig.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * Response to apply configuration
         * </pre>
         *
         * Protobuf type {@code RespApplyConfig}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RespApplyConfig, RespApplyConfig.Builder> implements
                // @@protoc_insertion_point(builder_implements:RespApplyConfig)
                RespApplyConfigOrBuilder {
            // Construct using espressif.WifiConfig.RespApplyConfig.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return The enum numeric value on the wire for status.
             */
            @Override
            public int getStatusValue() {
                return instance.getStatusValue();
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @param value The enum numeric value on the wire for status to set.
             * @return This builder for chaining.
             */
            public Builder setStatusValue(int value) {
                copyOnWrite();
                instance.setStatusValue(value);
                return this;
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return The status.
             */
            @Override
            public Constants.Status getStatus() {
                return instance.getStatus();
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public Builder setStatus(Constants.Status value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            /**
             * <pre>
             * Status of request processing
             * </pre>
             *
             * <code>.Status status = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:RespApplyConfig)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RespApplyConfig();
                }
                case NEW_BUILDER: {
                    return new RespApplyConfig.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "status_",
                    };
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<RespApplyConfig> parser = PARSER;
                    if (parser == null) {
                        synchronized (RespApplyConfig.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<RespApplyConfig>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static final RespApplyConfig DEFAULT_INSTANCE;

        static {
            RespApplyConfig defaultInstance = new RespApplyConfig();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    RespApplyConfig.class, defaultInstance);
        }

        public static RespApplyConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RespApplyConfig> PARSER;

        public static com.google.protobuf.Parser<RespApplyConfig> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
