varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    // purple tint: red and blue up, green down
    lowp vec3 result = color.rgb * vec3(1.05, 0.9, 1.12) + vec3(0.02, 0.0, 0.04);
    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);
}
