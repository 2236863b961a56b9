varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    // soft and warm: less contrast, lifted blacks
    lowp vec3 result = color.rgb * 0.85 + vec3(0.13, 0.11, 0.08);
    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);
}
